/*
 * Draws the client-side skill menu and turns clicks and scrolling in it into skill requests. Each
 * frame, method_25394 re-checks the selection and scroll, then draws the panel, side column, mode
 * toggle, card grid, details, footer and, when open, the slot selector. The active list comes from
 * the player's job, the passive list does not, and both are filtered by a category that
 * getCategory infers from each skill id. Mouse handlers share the layout constants with the draw
 * methods, and they change the selection, mode, category, scroll and selector fields. Learning and
 * slot changes are only sent as network payloads; what is shown comes from PlayerDataCache.
 */
package dev.vito.ageofleveling.client.gui.screen;

import dev.vito.ageofleveling.client.data.PlayerDataCache;
import dev.vito.ageofleveling.client.gui.component.ScreenShortcutIcons;
import dev.vito.ageofleveling.network.LearnSkillPayload;
import dev.vito.ageofleveling.network.SetSkillSlotPayload;
import dev.vito.ageofleveling.system.skill.AdditionalSkillDefinition;
import dev.vito.ageofleveling.system.skill.AdditionalSkillSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Every position below is an offset from panelX/panelY, and each click handler recomputes the same
 * rectangles as its draw method, so a layout change must be made in both places.
 */
@Environment(EnvType.CLIENT)
public class SkillScreen extends class_437 {
	/**
	 * The outer panel is centred on the screen in method_25426 using these two sizes.
	 */
	private static final int PANEL_WIDTH = 456;
	private static final int PANEL_HEIGHT = 332;

	private static final int TITLE_WIDTH = 186;
	private static final int TITLE_HEIGHT = 28;

	/**
	 * The left column holds the class block and the category buttons; SIDE_HEIGHT 240 fits six
	 * buttons that start at 74 with a 26 pitch and end at 226.
	 */
	private static final int SIDE_X = 18;
	private static final int SIDE_Y = 54;
	private static final int SIDE_WIDTH = 118;
	private static final int SIDE_HEIGHT = 240;

	/**
	 * Mode buttons, grid, details and footer all start at CONTENT_X and share the 286 width.
	 */
	private static final int CONTENT_X = 152;
	private static final int CONTENT_WIDTH = 286;

	/**
	 * The two mode buttons are 90 wide with a 10 gap, 190 in total, and are centred in the content
	 * column.
	 */
	private static final int MODE_Y = 58;
	private static final int MODE_BUTTON_WIDTH = 90;
	private static final int MODE_BUTTON_HEIGHT = 18;

	/**
	 * Two cards of 131 plus the 8 gap and the 8 left margin reach 278 of the 286 width, which
	 * leaves room for the scroll track at 280 to 282. The row pitch is CARD_HEIGHT plus
	 * CARD_GAP_Y, 58.
	 */
	private static final int GRID_Y = 84;
	private static final int GRID_WIDTH = 286;
	private static final int GRID_HEIGHT = 116;
	private static final int CARD_WIDTH = 131;
	private static final int CARD_HEIGHT = 50;
	private static final int CARD_GAP_X = 8;
	private static final int CARD_GAP_Y = 8;
	private static final int GRID_COLUMNS = 2;

	/**
	 * DETAIL_Y is GRID_Y 84 plus GRID_HEIGHT 116 plus an 8 gap, and the slot selector is drawn
	 * over this same rectangle.
	 */
	private static final int DETAIL_Y = 208;
	private static final int DETAIL_WIDTH = 286;
	private static final int DETAIL_HEIGHT = 56;

	/**
	 * FOOTER_Y is DETAIL_Y 208 plus DETAIL_HEIGHT 56 plus an 8 gap; the learn and equip buttons
	 * sit 7 below it.
	 */
	private static final int FOOTER_Y = 272;
	private static final int FOOTER_HEIGHT = 30;
	private static final int ACTION_BUTTON_WIDTH = 82;
	private static final int ACTION_BUTTON_HEIGHT = 16;

	/**
	 * Category buttons are stacked with a pitch of 22 plus 4, so the button at index i starts 26*i
	 * below the first.
	 */
	private static final int CATEGORY_BUTTON_HEIGHT = 22;
	private static final int CATEGORY_BUTTON_GAP = 4;

	private static final int SLOT_SELECTOR_WIDTH = 176;
	private static final int SLOT_SELECTOR_HEIGHT = 56;
	private static final int SLOT_BUTTON_WIDTH = 76;
	private static final int SLOT_BUTTON_HEIGHT = 10;

	/**
	 * A skill gets a texture only when its icon key from getSkillIconKey is in this set, and every
	 * other skill falls back to a category item. Set.of rejects duplicates, so a repeated entry
	 * throws when the class loads.
	 */
	private static final Set<String> KNOWN_SKILL_ICONS = Set.of(
			"abysstrike",
			"adrenalinecall",
			"aegicircle",
			"anchorfield",
			"angeldrift",
			"arcanebolt",
			"arcaneleap",
			"arcanemark",
			"arrowparry",
			"astralcollapse",
			"backstab",
			"barkcover",
			"battleguard",
			"battleinstinct",
			"berserkerroar",
			"blackout",
			"blessedleap",
			"blessedward",
			"blinkstep",
			"bodyshield",
			"bulwark",
			"bulwarkmarch",
			"camouflageguard",
			"cleansefield",
			"colossuroar",
			"combatstep",
			"counterstrike",
			"crushingkick",
			"crystalward",
			"darkreflex",
			"darkslip",
			"deathblossom",
			"divinecover",
			"divineray",
			"eagleeye",
			"earthsmash",
			"earthsplitter",
			"eclipseray",
			"etherchain",
			"evasionstance",
			"evasionveil",
			"execution",
			"falconleap",
			"falconstrike",
			"feralsprint",
			"finalcombo",
			"finalsnipe",
			"focubreath",
			"focuchannel",
			"fortresdome",
			"fortresstance",
			"frostnova",
			"galesprint",
			"gracestep",
			"greaterheal",
			"groundanchor",
			"groundbreaker",
			"guardcrush",
			"guardiancall",
			"hammerbreak",
			"hardstance",
			"hawkstorm",
			"healaura",
			"heartpierce",
			"heavengate",
			"heavystep",
			"holyshield",
			"holyspark",
			"huntermark",
			"ironadvance",
			"ironbash",
			"ironfist",
			"ironguard",
			"ironpunch",
			"judgementray",
			"lastbastion",
			"leapattack",
			"lightbarrier",
			"lightbolt",
			"lightdash",
			"limitbreak",
			"magicthread",
			"manaburst",
			"manasense",
			"manashield",
			"manatempest",
			"marktrail",
			"meteorcall",
			"minorheal",
			"miraclefield",
			"mistdrift",
			"multishot",
			"musclebrace",
			"mysticlance",
			"nightsprint",
			"painignore",
			"phantomguard",
			"phantomleap",
			"phaseslide",
			"piercingshot",
			"poisonblade",
			"poisontrace",
			"powerslash",
			"prayerwalk",
			"pressurepulse",
			"purgingflame",
			"purify",
			"rainofarrows",
			"rapidvolley",
			"renew",
			"resistancebody",
			"risingblow",
			"ropedash",
			"runescan",
			"runicguard",
			"rushstrike",
			"sacrednova",
			"sacredstrike",
			"sanctuaryguard",
			"scoutsignal",
			"shadowguard",
			"shadowmark",
			"shadowstep",
			"shadowstorm",
			"shieldrush",
			"shieldslam",
			"shoulderdash",
			"sideroll",
			"silentcut",
			"silentsense",
			"skypiercer",
			"smoke",
			"smokecover",
			"spellbarrier",
			"splitarrow",
			"starshard",
			"steelwall",
			"stonecharge",
			"stoneskin",
			"survivalfocus",
			"taunt",
			"threatpulse",
			"titanguard",
			"trackingpulse",
			"trapsense",
			"twinfang",
			"vanishdash",
			"velocist",
			"voidshift",
			"warcry",
			"warriorwrath",
			"weakpoint",
			"windstep",
			"rallyshout",
			"fightersmark",
			"focusedmind",
			"secondwind",
			"leap",
			"dashbreak",
			"jumpboom",
			"quickstep",
			"pivotturn",
			"swordstorm",
			"titanfist",
			"dragonrush",
			"warpath",
			"finalstand");

	/**
	 * The panel origin is recomputed in method_25426 and stays fixed until the screen is
	 * initialised again.
	 */
	private int panelX;
	private int panelY;
	/**
	 * Together with passiveMode this chooses which list getVisibleSkills returns; changing either
	 * resets scroll and selection.
	 */
	private SkillCategory selectedCategory = SkillCategory.ALL;
	private boolean passiveMode = false;
	/**
	 * Pixels the grid content is moved up; clampScroll keeps it between 0 and getMaxScroll.
	 */
	private int scrollOffset = 0;
	/**
	 * Holds the id of the selected card; a blank value means nothing is selected, and
	 * ensureSelectedSkill then selects the first visible skill.
	 */
	private String selectedSkillId = "";

	/**
	 * While visible, the selector takes clicks inside the details rectangle before any other
	 * handler sees them.
	 */
	private boolean slotSelectorVisible = false;
	/**
	 * The skill that the selector assigns; it can differ from selectedSkillId only until a grid
	 * click or reset clears it.
	 */
	private String slotSelectorSkillId = "";

	public SkillScreen() {
		super(class_2561.method_43470("Skills"));
	}

	/**
	 * With a 854 wide screen, panelX is (854 - 456) / 2 = 199. The selection and scroll are
	 * checked here so the first frame starts from valid state.
	 */
	@Override
	protected void method_25426() {
		this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
		this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
		ensureSelectedSkill();
		clampScroll();
	}

	/**
	 * The selection and scroll are checked again on every frame, because the cached learned, job
	 * and equip data can change while the screen is open.
	 */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
		ensureSelectedSkill();
		clampScroll();

		drawPanel(context);
		drawTitle(context);
		drawSidePanel(context, mouseX, mouseY);
		drawModeButtons(context, mouseX, mouseY);
		drawGrid(context, mouseX, mouseY);
		drawDetails(context);
		drawFooter(context, mouseX, mouseY);
		// The selector is drawn after the details panel so that it covers it.
		if (slotSelectorVisible) {
			drawSlotSelector(context, mouseX, mouseY);
		}
		ScreenShortcutIcons.draw(context, mouseX, mouseY, panelX, panelY, ScreenShortcutIcons.Target.SKILLS);
	}

	/**
	 * The panel is filled first and then given an outer border and an inner border inset by 6.
	 */
	private void drawPanel(class_332 context) {
		context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xEA040913);
		context.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6EEBFF);
		context.method_49601(panelX + 6, panelY + 6, PANEL_WIDTH - 12, PANEL_HEIGHT - 12, 0x665C7180);
	}

	/**
	 * The title box is centred horizontally: 456/2 - 186/2 puts it 135 from the panel's left edge.
	 */
	private void drawTitle(class_332 context) {
		int titleX = panelX + (PANEL_WIDTH / 2) - (TITLE_WIDTH / 2);
		int titleY = panelY + 12;
		context.method_25294(titleX, titleY, titleX + TITLE_WIDTH, titleY + TITLE_HEIGHT, 0xAA0A1320);
		context.method_49601(titleX, titleY, TITLE_WIDTH, TITLE_HEIGHT, 0x887EAFC0);
		drawCenteredScaledText(context, "SKILLS", titleX + (TITLE_WIDTH / 2), titleY + 6, 0xFFBDEFFF, 1.18f);
	}

	private void drawSidePanel(class_332 context, int mouseX, int mouseY) {
		int x = panelX + SIDE_X;
		int y = panelY + SIDE_Y;
		context.method_25294(x, y, x + SIDE_WIDTH, y + SIDE_HEIGHT, 0x9908121C);
		context.method_49601(x, y, SIDE_WIDTH, SIDE_HEIGHT, 0x887EAFC0);

		drawClassBlock(context, x, y);
		drawCategoryBlock(context, mouseX, mouseY, x, y);
	}

	/**
	 * The icon box is 28 square and the texture is drawn 1 pixel inside it from a 32 by 32 image.
	 * The letter fallback is used only when getClassIconTexture returns null.
	 */
	private void drawClassBlock(class_332 context, int x, int y) {
		int iconX = x + 10;
		int iconY = y + 12;
		int iconSize = 28;
		context.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xAA0B1020);
		context.method_49601(iconX, iconY, iconSize, iconSize, 0xFF6EEBFF);

		class_2960 classTexture = getClassIconTexture();
		if (classTexture != null) {
			context.method_25293(classTexture, iconX + 1, iconY + 1, iconSize - 2, iconSize - 2, 0, 0, 32, 32, 32, 32);
		} else {
			drawCenteredScaledText(context, getClassIconText(), iconX + iconSize / 2, iconY + 7, 0xFFFFFFFF, 1.0f);
		}

		drawSmallText(context, "CLASS", x + 46, y + 13, 0xFF8FBACC, 0.58f);
		drawSmallText(context, PlayerDataCache.getJobDisplayName(), x + 46, y + 27, 0xFFFFFFFF, 0.64f);
		context.method_25294(x + 10, y + 51, x + SIDE_WIDTH - 10, y + 52, 0x554A9BB5);
	}

	/**
	 * Buttons follow the enum's declaration order, so adding a SkillCategory constant adds a
	 * button, and handleCategoryClick must index the same array.
	 */
	private void drawCategoryBlock(class_332 context, int mouseX, int mouseY, int x, int y) {
		drawCenteredSmallText(context, "CATEGORIES", x + (SIDE_WIDTH / 2), y + 62, 0xFFBDEFFF, 0.7f);

		int buttonX = x + 10;
		int buttonY = y + 74;
		int buttonWidth = SIDE_WIDTH - 20;

		SkillCategory[] categories = SkillCategory.values();
		for (int i = 0; i < categories.length; i++) {
			SkillCategory category = categories[i];
			int currentY = buttonY + (i * (CATEGORY_BUTTON_HEIGHT + CATEGORY_BUTTON_GAP));
			boolean selected = selectedCategory == category;
			boolean hovered = isInside(mouseX, mouseY, buttonX, currentY, buttonWidth, CATEGORY_BUTTON_HEIGHT);
			// Selected beats hovered, and hovered beats the default colour.
			int background = selected ? 0xCC15586A : (hovered ? 0xAA142634 : 0x990B1020);
			int border = selected ? 0xFF6EEBFF : 0x665A5A5A;

			context.method_25294(buttonX, currentY, buttonX + buttonWidth, currentY + CATEGORY_BUTTON_HEIGHT, background);
			context.method_49601(buttonX, currentY, buttonWidth, CATEGORY_BUTTON_HEIGHT, border);
			drawCenteredSmallText(context, category.displayName, buttonX + (buttonWidth / 2), currentY + 7,
					selected ? 0xFFFFFFFF : 0xFFDDDDDD, 0.66f);
		}
	}

	/**
	 * totalWidth is 190, so baseX = panelX + 152 + 143 - 95 = panelX + 200, and the passive button
	 * starts 100 further right.
	 */
	private void drawModeButtons(class_332 context, int mouseX, int mouseY) {
		int totalWidth = MODE_BUTTON_WIDTH * 2 + 10;
		int baseX = panelX + CONTENT_X + (CONTENT_WIDTH / 2) - (totalWidth / 2);
		int y = panelY + MODE_Y;

		drawModeButton(context, mouseX, mouseY, baseX, y, "ACTIVE", !passiveMode);
		drawModeButton(context, mouseX, mouseY, baseX + MODE_BUTTON_WIDTH + 10, y, "PASSIVE", passiveMode);
	}

	/**
	 * Only the background, border and label colour depend on the hover and selected state; the
	 * size is always MODE_BUTTON_WIDTH by MODE_BUTTON_HEIGHT.
	 */
	private void drawModeButton(class_332 context, int mouseX, int mouseY, int x, int y, String label, boolean selected) {
		boolean hovered = isInside(mouseX, mouseY, x, y, MODE_BUTTON_WIDTH, MODE_BUTTON_HEIGHT);
		int background = selected ? 0xCC15586A : (hovered ? 0xAA142634 : 0xAA0B1020);
		int border = selected ? 0xFF6EEBFF : 0x66666666;

		context.method_25294(x, y, x + MODE_BUTTON_WIDTH, y + MODE_BUTTON_HEIGHT, background);
		context.method_49601(x, y, MODE_BUTTON_WIDTH, MODE_BUTTON_HEIGHT, border);
		drawCenteredSmallText(context, label, x + (MODE_BUTTON_WIDTH / 2), y + 6, selected ? 0xFFFFFFFF : 0xFFCCCCCC,
				0.6f);
	}

	/**
	 * Cards are laid out row by row in two columns and moved up by scrollOffset. Drawing is
	 * clipped 2 pixels inside the grid border, so partly scrolled cards are cut at the edge.
	 */
	private void drawGrid(class_332 context, int mouseX, int mouseY) {
		int x = panelX + CONTENT_X;
		int y = panelY + GRID_Y;

		context.method_25294(x, y, x + GRID_WIDTH, y + GRID_HEIGHT, 0x8808121C);
		context.method_49601(x, y, GRID_WIDTH, GRID_HEIGHT, 0x887EAFC0);

		List<AdditionalSkillDefinition> skills = getVisibleSkills();

		context.method_44379(x + 2, y + 2, x + GRID_WIDTH - 2, y + GRID_HEIGHT - 2);

		int contentX = x + 8;
		int contentY = y + 8 - scrollOffset;

		for (int i = 0; i < skills.size(); i++) {
			AdditionalSkillDefinition skill = skills.get(i);
			// Index 3 gives column 1 and row 1, so the card is drawn at contentX + 139 and
			// contentY + 58.
			int column = i % GRID_COLUMNS;
			int row = i / GRID_COLUMNS;
			int cardX = contentX + (column * (CARD_WIDTH + CARD_GAP_X));
			int cardY = contentY + (row * (CARD_HEIGHT + CARD_GAP_Y));

			// Skip cards scrolled fully out of the visible grid area
			if (cardY + CARD_HEIGHT < y || cardY > y + GRID_HEIGHT) {
				continue;
			}

			drawSkillCard(context, mouseX, mouseY, skill, cardX, cardY);
		}

		// The clip must be removed before the empty message and the scroll bar, or those would be
		// clipped as well.
		context.method_44380();

		// An empty list shows one of two messages depending on passiveMode, placed at y + 50 in
		// the grid.
		if (skills.isEmpty()) {
			drawCenteredSmallText(context, passiveMode ? "Nenhuma passiva encontrada." : "Nenhuma skill nesta categoria.",
					x + (GRID_WIDTH / 2), y + 50, 0xFF8A8A8A, 0.64f);
		}

		drawScrollBar(context, x, y, skills.size());
	}

	/**
	 * The border shows selected first and learned second. The EQ badge is only drawn for active
	 * skills that occupy a slot.
	 */
	private void drawSkillCard(class_332 context, int mouseX, int mouseY, AdditionalSkillDefinition skill, int x,
			int y) {
		boolean selected = skill.id().equals(selectedSkillId);
		boolean learned = PlayerDataCache.isSkillLearned(skill.id());
		boolean equipped = !skill.passive() && PlayerDataCache.getEquippedSlot(skill.id()) >= 0;
		boolean hovered = isInside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);

		int background = selected ? 0xCC15586A : (hovered ? 0xAA142634 : 0xAA0B1020);
		int border = selected ? 0xFF6EEBFF : (learned ? 0xFF77FF99 : 0x554B7D95);

		context.method_25294(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, background);
		context.method_49601(x, y, CARD_WIDTH, CARD_HEIGHT, border);

		int iconX = x + 8;
		int iconY = y + 8;
		int iconSize = 26;
		context.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xAA05070D);
		context.method_49601(iconX, iconY, iconSize, iconSize, 0x665A8AA0);
		drawSkillIcon(context, skill, iconX, iconY, iconSize);

		if (equipped) {
			context.method_25294(x + 4, y + 4, x + 39, y + 12, 0xCC15586A);
			context.method_49601(x + 4, y + 4, 35, 8, 0xFF6EEBFF);
			drawSmallText(context, "EQ", x + 15, y + 5, 0xFFFFFFFF, 0.42f);
		}

		drawSmallText(context, skill.displayName(), x + 40, y + 9, learned ? 0xFFFFFFFF : 0xFFDDDDDD, 0.56f);

		// Cooldown ticks are shown in seconds at 20 ticks per second, so 100 ticks appears as
		// "5.0s".
		String subLine = skill.passive()
				? "Passive"
				: "MP " + skill.manaCost() + "  |  " + (skill.cooldownTicks() / 20.0f) + "s";
		drawSmallText(context, subLine, x + 40, y + 22, 0xFFBDEFFF, 0.46f);

		drawSmallText(context, getShortDescription(skill), x + 40, y + 34, 0xFF9FAAB4, 0.42f);
	}

	/**
	 * Shows the selected skill's name, up to two wrapped description lines, and one info line.
	 * Passives show the learn cost instead of mana, cooldown and category.
	 */
	private void drawDetails(class_332 context) {
		int x = panelX + CONTENT_X;
		int y = panelY + DETAIL_Y;
		context.method_25294(x, y, x + DETAIL_WIDTH, y + DETAIL_HEIGHT, 0x9908121C);
		context.method_49601(x, y, DETAIL_WIDTH, DETAIL_HEIGHT, 0x887EAFC0);

		// A null result shows the prompt and leaves the rest of the box empty.
		AdditionalSkillDefinition skill = AdditionalSkillSystem.getDisplaySkill(selectedSkillId);
		if (skill == null) {
			drawCenteredSmallText(context, "Selecione uma skill.", x + (DETAIL_WIDTH / 2), y + 21, 0xFF8A8A8A, 0.62f);
			return;
		}

		drawSmallText(context, skill.displayName(), x + 10, y + 7, 0xFFFFFFFF, 0.66f);

		// The text width is the box width minus 20 for the 10 pixel margins, measured at the 0.50
		// scale the lines are drawn at.
		List<String> wrappedDescription = wrapText(skill.description(), 0.50f, DETAIL_WIDTH - 20, 2);
		int lineY = y + 19;
		for (String line : wrappedDescription) {
			drawSmallText(context, line, x + 10, lineY, 0xFF9FAAB4, 0.50f);
			lineY += 8;
		}

		String infoText;
		if (skill.passive()) {
			infoText = "Passive  |  Cost " + skill.learnCost() + " SP  |  Lv " + skill.requiredLevel();
		} else {
			infoText = "MP " + skill.manaCost() + "  |  CD " + (skill.cooldownTicks() / 20.0f) + "s  |  Lv "
					+ skill.requiredLevel() + "  |  " + getCategory(skill).displayName;
		}

		drawSmallText(context, infoText, x + 10, y + DETAIL_HEIGHT - 11, 0xFFBDEFFF, 0.45f);
	}

	/**
	 * The footer always shows the skill point count; the learn and equip buttons appear only when
	 * a skill is selected.
	 */
	private void drawFooter(class_332 context, int mouseX, int mouseY) {
		int x = panelX + CONTENT_X;
		int y = panelY + FOOTER_Y;
		context.method_25294(x, y, x + DETAIL_WIDTH, y + FOOTER_HEIGHT, 0x8808121C);
		context.method_49601(x, y, DETAIL_WIDTH, FOOTER_HEIGHT, 0x665A8AA0);

		AdditionalSkillDefinition skill = AdditionalSkillSystem.getDisplaySkill(selectedSkillId);

		int learnX = x + 10;
		int equipX = x + 102;

		if (skill != null) {
			boolean learned = PlayerDataCache.isSkillLearned(skill.id());
			// canLearn only changes how the button looks. handleFooterClick sends the learn
			// request for any skill that is not learned, whatever its points or level.
			boolean canLearn = !learned
					&& PlayerDataCache.getSkillPoints() >= skill.learnCost()
					&& PlayerDataCache.getLevel() >= skill.requiredLevel();

			drawActionButton(context, mouseX, mouseY, learnX, y + 7, learned ? "LEARNED" : "LEARN", canLearn, learned);

			// Passives get an inactive "PASSIVE" placeholder in the equip position;
			// handleFooterClick ignores clicks on it.
			if (!skill.passive()) {
				boolean equipped = PlayerDataCache.getEquippedSlot(skill.id()) >= 0;
				drawActionButton(context, mouseX, mouseY, equipX, y + 7, equipped ? "UNEQUIP" : "EQUIP", learned,
						equipped);
			} else {
				drawActionButton(context, mouseX, mouseY, equipX, y + 7, "PASSIVE", false, true);
			}
		}

		drawSmallText(context, "SKILL POINTS", x + 198, y + 13, 0xFF8FBACC, 0.58f);
		drawScaledText(context, String.valueOf(PlayerDataCache.getSkillPoints()), x + 262, y + 11, 0xFFBDEFFF, 0.90f);
	}

	/**
	 * Six slot buttons in two columns and three rows are centred below an 18 pixel header inside
	 * the details rectangle. Each button shows the slot label and a short name of what the slot
	 * holds.
	 */
	private void drawSlotSelector(class_332 context, int mouseX, int mouseY) {
		int x = panelX + CONTENT_X;
		int y = panelY + DETAIL_Y;
		int w = DETAIL_WIDTH;
		int h = DETAIL_HEIGHT;

		// Raised on the z axis so the selector covers the details panel
		context.method_51448().method_22903();
		context.method_51448().method_46416(0.0f, 0.0f, 600.0f);
		context.method_25294(x, y, x + w, y + h, 0xFF050A12);
		context.method_49601(x, y, w, h, 0xFF6EEBFF);
		drawCenteredSmallText(context, "CHOOSE SLOT", x + (w / 2), y + 5, 0xFFBDEFFF, 0.58f);

		// These sizes must match handleSlotSelectorClick exactly, because that method recomputes
		// the hit boxes with its own copy of the numbers.
		int buttonWidth = 74;
		int buttonHeight = 10;
		int columnGap = 32;
		int rowGap = 3;
		int innerWidth = buttonWidth * 2 + columnGap;
		int innerHeight = buttonHeight * 3 + rowGap * 2;
		// innerWidth 180 and innerHeight 36 give startX = x + 53 and startY = y + 18 + (56 - 18 -
		// 36) / 2 = y + 19.
		int startX = x + ((w - innerWidth) / 2);
		int startY = y + 18 + ((h - 18 - innerHeight) / 2);

		// Slot i takes column i % 2 and row i / 2, so slot 3 is at startX + 106 and startY + 13.
		for (int i = 0; i < 6; i++) {
			int col = i % 2;
			int row = i / 2;
			int buttonX = startX + col * (buttonWidth + columnGap);
			int buttonY = startY + row * (buttonHeight + rowGap);
			boolean hovered = isInside(mouseX, mouseY, buttonX, buttonY, buttonWidth, buttonHeight);
			context.method_25294(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight,
					hovered ? 0xCC1F7C95 : 0xFF0B1020);
			context.method_49601(buttonX, buttonY, buttonWidth, buttonHeight, 0xFF6EEBFF);

			String current = PlayerDataCache.getEquippedSkill(i);
			String slotText = getSlotName(i) + ": " + compactSkillName(current);
			drawCenteredSmallText(context, slotText, buttonX + (buttonWidth / 2), buttonY + 3, 0xFFFFFFFF, 0.40f);
		}
		// Popping restores the matrix pushed above, so the lift on the z axis and anything after
		// it do not affect the shortcut icons drawn later.
		context.method_51448().method_22909();
	}

	/**
	 * enabled controls hover and dimming, and active marks a state already in effect (learned,
	 * equipped, passive). An active button keeps a bright border even when it is disabled.
	 */
	private void drawActionButton(class_332 context, int mouseX, int mouseY, int x, int y, String text,
			boolean enabled, boolean active) {
		boolean hovered = enabled && isInside(mouseX, mouseY, x, y, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT);
		// Active takes priority, then disabled, then hover.
		int background = active ? 0xAA15586A : (!enabled ? 0x88202020 : (hovered ? 0xCC1F7C95 : 0xCC15586A));
		int border = (!enabled && !active) ? 0x66555555 : 0xFF6EEBFF;
		context.method_25294(x, y, x + ACTION_BUTTON_WIDTH, y + ACTION_BUTTON_HEIGHT, background);
		context.method_49601(x, y, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT, border);
		drawCenteredSmallText(context, text, x + (ACTION_BUTTON_WIDTH / 2), y + 5, (!enabled && !active) ? 0xFF888888
				: 0xFFFFFFFF, 0.54f);
	}

	/**
	 * Returns early when everything fits, so the track appears only once the content is taller
	 * than GRID_HEIGHT.
	 */
	private void drawScrollBar(class_332 context, int x, int y, int skillCount) {
		int maxScroll = getMaxScroll(skillCount);
		if (maxScroll <= 0) {
			return;
		}

		int trackX = x + GRID_WIDTH - 6;
		int trackY = y + 8;
		int trackHeight = GRID_HEIGHT - 16;
		context.method_25294(trackX, trackY, trackX + 2, trackY + trackHeight, 0x66333333);

		int contentHeight = getContentHeight(skillCount);
		// With 5 skills the content height is 182 and maxScroll is 66. The thumb is round(100 *
		// 116 / 182) = 64 tall, with a minimum of 12.
		int thumbHeight = Math.max(12, Math.round(trackHeight * (float) GRID_HEIGHT / contentHeight));
		// The thumb moves across the free track in proportion to the scroll: at offset 33 it is
		// round(36 * 33 / 66) = 18 below the track top.
		int thumbY = trackY + Math.round((float) (trackHeight - thumbHeight) * scrollOffset / maxScroll);
		context.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xFF6EEBFF);
	}

	/**
	 * The order of handlers is the click priority: shortcut icons, open selector, mode, category,
	 * grid, footer. The first one that returns true ends the click.
	 */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Only the left button (0) is handled here; every other button goes straight to the
		// superclass.
		if (button != 0) {
			return super.method_25402(mouseX, mouseY, button);
		}

		// Following a shortcut also closes the selector, so it is not still open on the next
		// render.
		if (ScreenShortcutIcons.handleClick(mouseX, mouseY, panelX, panelY, ScreenShortcutIcons.Target.SKILLS)) {
			slotSelectorVisible = false;
			return true;
		}

		// This check must run before the others, because the selector covers the details area and
		// the grid, mode and category handlers would otherwise react underneath it.
		if (slotSelectorVisible && handleSlotSelectorClick(mouseX, mouseY)) {
			return true;
		}

		if (handleModeClick(mouseX, mouseY)) {
			return true;
		}

		if (handleCategoryClick(mouseX, mouseY)) {
			return true;
		}

		if (handleGridClick(mouseX, mouseY)) {
			return true;
		}

		if (handleFooterClick(mouseX, mouseY)) {
			return true;
		}

		// A click anywhere else closes an open slot selector
		if (slotSelectorVisible) {
			slotSelectorVisible = false;
			slotSelectorSkillId = "";
			return true;
		}

		return super.method_25402(mouseX, mouseY, button);
	}

	/**
	 * The hit boxes repeat the geometry of drawModeButtons. Either button resets scroll, selection
	 * and selector, and ensureSelectedSkill then selects the first skill of the new list.
	 */
	private boolean handleModeClick(double mouseX, double mouseY) {
		int totalWidth = MODE_BUTTON_WIDTH * 2 + 10;
		int baseX = panelX + CONTENT_X + (CONTENT_WIDTH / 2) - (totalWidth / 2);
		int y = panelY + MODE_Y;

		if (isInside(mouseX, mouseY, baseX, y, MODE_BUTTON_WIDTH, MODE_BUTTON_HEIGHT)) {
			passiveMode = false;
			scrollOffset = 0;
			selectedSkillId = "";
			slotSelectorVisible = false;
			slotSelectorSkillId = "";
			ensureSelectedSkill();
			return true;
		}

		int passiveX = baseX + MODE_BUTTON_WIDTH + 10;
		if (isInside(mouseX, mouseY, passiveX, y, MODE_BUTTON_WIDTH, MODE_BUTTON_HEIGHT)) {
			passiveMode = true;
			scrollOffset = 0;
			selectedSkillId = "";
			slotSelectorVisible = false;
			slotSelectorSkillId = "";
			ensureSelectedSkill();
			return true;
		}

		return false;
	}

	/**
	 * Button rectangles repeat drawCategoryBlock's: x is SIDE_X + 10 and y starts at SIDE_Y + 74
	 * with a 26 pitch. A hit switches the filter and resets state in the same way as a mode
	 * change.
	 */
	private boolean handleCategoryClick(double mouseX, double mouseY) {
		int x = panelX + SIDE_X + 10;
		int y = panelY + SIDE_Y + 74;
		int width = SIDE_WIDTH - 20;

		for (int i = 0; i < SkillCategory.values().length; i++) {
			int currentY = y + (i * (CATEGORY_BUTTON_HEIGHT + CATEGORY_BUTTON_GAP));
			if (isInside(mouseX, mouseY, x, currentY, width, CATEGORY_BUTTON_HEIGHT)) {
				selectedCategory = SkillCategory.values()[i];
				scrollOffset = 0;
				selectedSkillId = "";
				slotSelectorVisible = false;
				slotSelectorSkillId = "";
				ensureSelectedSkill();
				return true;
			}
		}

		return false;
	}

	/**
	 * Card positions are recomputed with the same scroll offset used for drawing, so a click hits
	 * the card that is visible under the cursor.
	 */
	private boolean handleGridClick(double mouseX, double mouseY) {
		int x = panelX + CONTENT_X;
		int y = panelY + GRID_Y;
		if (!isInside(mouseX, mouseY, x, y, GRID_WIDTH, GRID_HEIGHT)) {
			return false;
		}

		List<AdditionalSkillDefinition> skills = getVisibleSkills();
		int contentX = x + 8;
		int contentY = y + 8 - scrollOffset;

		for (int i = 0; i < skills.size(); i++) {
			int column = i % GRID_COLUMNS;
			int row = i / GRID_COLUMNS;
			int cardX = contentX + column * (CARD_WIDTH + CARD_GAP_X);
			int cardY = contentY + row * (CARD_HEIGHT + CARD_GAP_Y);

			if (isInside(mouseX, mouseY, cardX, cardY, CARD_WIDTH, CARD_HEIGHT)) {
				selectedSkillId = skills.get(i).id();
				slotSelectorVisible = false;
				slotSelectorSkillId = "";
				return true;
			}
		}

		// A click inside the grid that misses every card is still consumed, so it reaches neither
		// the footer handler nor the close-selector fallback.
		return true;
	}

	/**
	 * Returns false when nothing is selected, so the click can fall through to the close-selector
	 * branch.
	 */
	private boolean handleFooterClick(double mouseX, double mouseY) {
		AdditionalSkillDefinition skill = AdditionalSkillSystem.getDisplaySkill(selectedSkillId);
		if (skill == null) {
			return false;
		}

		int x = panelX + CONTENT_X;
		int y = panelY + FOOTER_Y;
		int learnX = x + 10;
		int equipX = x + 102;

		boolean learned = PlayerDataCache.isSkillLearned(skill.id());

		if (isInside(mouseX, mouseY, learnX, y + 7, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT)) {
			slotSelectorVisible = false;
			slotSelectorSkillId = "";
			// A click on a learned skill's button is still consumed, but nothing is sent.
			if (!learned) {
				ClientPlayNetworking.send(new LearnSkillPayload(skill.id()));
			}
			return true;
		}

		// For passives the equip area is never checked, so a click there returns false.
		if (!skill.passive() && isInside(mouseX, mouseY, equipX, y + 7, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT)) {
			if (!learned) {
				return true;
			}

			// An equipped skill is cleared by sending its current slot index with an empty skill
			// id. An unequipped skill opens the slot selector instead of being placed in a slot at
			// once.
			int equippedSlot = PlayerDataCache.getEquippedSlot(skill.id());
			if (equippedSlot >= 0) {
				slotSelectorVisible = false;
				slotSelectorSkillId = "";
				ClientPlayNetworking.send(new SetSkillSlotPayload(equippedSlot, ""));
			} else {
				// Toggle the selector for this skill, or switch it over from another skill
				slotSelectorVisible = !slotSelectorVisible || !skill.id().equals(slotSelectorSkillId);
				slotSelectorSkillId = skill.id();
			}
			return true;
		}

		return false;
	}

	/**
	 * Returns false only for clicks outside the details rectangle. Inside it, any click is
	 * consumed, and a click between buttons leaves the selector open.
	 */
	private boolean handleSlotSelectorClick(double mouseX, double mouseY) {
		int x = panelX + CONTENT_X;
		int y = panelY + DETAIL_Y;
		int w = DETAIL_WIDTH;
		int h = DETAIL_HEIGHT;
		// Uses the same numbers as drawSlotSelector, where startX is x + 53 and startY is y + 19.
		if (!isInside(mouseX, mouseY, x, y, w, h)) {
			return false;
		}

		int buttonWidth = 74;
		int buttonHeight = 10;
		int columnGap = 32;
		int rowGap = 3;
		int innerWidth = buttonWidth * 2 + columnGap;
		int innerHeight = buttonHeight * 3 + rowGap * 2;
		int startX = x + ((w - innerWidth) / 2);
		int startY = y + 18 + ((h - 18 - innerHeight) / 2);

		for (int i = 0; i < 6; i++) {
			int col = i % 2;
			int row = i / 2;
			int buttonX = startX + col * (buttonWidth + columnGap);
			int buttonY = startY + row * (buttonHeight + rowGap);
			if (isInside(mouseX, mouseY, buttonX, buttonY, buttonWidth, buttonHeight)) {
				// The assignment is sent only when a target skill is set; either way the selector
				// closes after a button is hit.
				if (slotSelectorSkillId != null && !slotSelectorSkillId.isBlank()) {
					ClientPlayNetworking.send(new SetSkillSlotPayload(i, slotSelectorSkillId));
				}
				slotSelectorVisible = false;
				slotSelectorSkillId = "";
				return true;
			}
		}

		return true;
	}

	/**
	 * Only wheel input over the grid scrolls it; each wheel step moves 18 pixels, and clampScroll
	 * bounds the result.
	 */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		int x = panelX + CONTENT_X;
		int y = panelY + GRID_Y;
		if (isInside(mouseX, mouseY, x, y, GRID_WIDTH, GRID_HEIGHT)) {
			// A positive vertical amount lowers the offset, so scrolling up by 1.0 moves the
			// content 18 pixels back towards the top.
			scrollOffset -= (int) Math.round(verticalAmount * 18.0);
			clampScroll();
			return true;
		}
		return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Keeps selectedSkillId pointing at a visible skill: it is cleared when the list is empty, the
	 * first skill is used when nothing is selected, and the first skill replaces a selection that
	 * is no longer in the list.
	 */
	private void ensureSelectedSkill() {
		List<AdditionalSkillDefinition> visibleSkills = getVisibleSkills();
		if (visibleSkills.isEmpty()) {
			selectedSkillId = "";
			slotSelectorVisible = false;
			slotSelectorSkillId = "";
			return;
		}

		// A blank selection only picks the first skill. The selector is left as it is, because the
		// resets that blank the selection have already closed it.
		if (selectedSkillId == null || selectedSkillId.isBlank()) {
			selectedSkillId = visibleSkills.get(0).id();
			return;
		}

		for (AdditionalSkillDefinition skill : visibleSkills) {
			if (skill.id().equals(selectedSkillId)) {
				return;
			}
		}

		selectedSkillId = visibleSkills.get(0).id();
		slotSelectorVisible = false;
		slotSelectorSkillId = "";
	}

	/**
	 * The active list depends on the cached job id, and the passive list does not. A category
	 * other than ALL keeps only the skills that getCategory places in it, in their original order.
	 */
	private List<AdditionalSkillDefinition> getVisibleSkills() {
		List<AdditionalSkillDefinition> baseSkills = passiveMode
				? AdditionalSkillSystem.getPassiveSkills()
				: AdditionalSkillSystem.getDisplaySkillsForJob(PlayerDataCache.getJobId());

		if (selectedCategory == SkillCategory.ALL) {
			return baseSkills;
		}

		List<AdditionalSkillDefinition> filtered = new ArrayList<>();
		for (AdditionalSkillDefinition skill : baseSkills) {
			if (getCategory(skill) == selectedCategory) {
				filtered.add(skill);
			}
		}
		return filtered;
	}

	/**
	 * Passives are mapped by three exact ids and otherwise count as UTILITY. For actives the
	 * checks run in order, so the first match wins: "x_offense_guard" is OFFENSE, because the
	 * segment checks run before the keyword checks.
	 */
	private SkillCategory getCategory(AdditionalSkillDefinition skill) {
		String id = skill.id();

		if (skill.passive()) {
			if ("resistance_body".equals(id)) {
				return SkillCategory.DEFENSE;
			}
			if ("iron_fist".equals(id)) {
				return SkillCategory.OFFENSE;
			}
			if ("velocist".equals(id)) {
				return SkillCategory.MOBILITY;
			}
			return SkillCategory.UTILITY;
		}

		if (id.contains("_offense_")) {
			return SkillCategory.OFFENSE;
		}
		if (id.contains("_defense_")) {
			return SkillCategory.DEFENSE;
		}
		if (id.contains("_utility_")) {
			return SkillCategory.UTILITY;
		}
		if (id.contains("_mobility_")) {
			return SkillCategory.MOBILITY;
		}
		if (id.contains("_ultimate_")) {
			return SkillCategory.ULTIMATE;
		}
		// Ids without a category segment are classified by keywords in their name
		if (id.contains("guard") || id.contains("shield") || id.contains("skin") || id.contains("taunt")) {
			return SkillCategory.DEFENSE;
		}
		if (id.contains("step") || id.contains("wind") || id.contains("smoke") || id.contains("vanish")) {
			return SkillCategory.MOBILITY;
		}
		if (id.contains("heal") || id.contains("purify") || id.contains("eye") || id.contains("roar")) {
			return SkillCategory.UTILITY;
		}
		// For example "frostnova" contains "nova" and is ULTIMATE. An id that matches no segment
		// and no keyword is OFFENSE.
		if (id.contains("nova") || id.contains("breaker") || id.contains("execute")) {
			return SkillCategory.ULTIMATE;
		}
		return SkillCategory.OFFENSE;
	}

	/**
	 * A known texture is drawn 1 pixel inside the icon box; otherwise a category item is drawn 5
	 * pixels in from the box corner.
	 */
	private void drawSkillIcon(class_332 context, AdditionalSkillDefinition skill, int x, int y, int size) {
		class_2960 texture = getSkillIconTexture(skill);
		if (texture != null) {
			context.method_25293(texture, x + 1, y + 1, size - 2, size - 2, 0, 0, 32, 32, 32, 32);
			return;
		}

		class_1799 iconStack = getIconStack(skill);
		context.method_51427(iconStack, x + 5, y + 5);
	}

	/**
	 * Returns null for any key not listed in KNOWN_SKILL_ICONS, which sends drawSkillIcon to the
	 * item fallback.
	 */
	private class_2960 getSkillIconTexture(AdditionalSkillDefinition skill) {
		String key = getSkillIconKey(skill);
		if (key == null || key.isBlank() || !KNOWN_SKILL_ICONS.contains(key)) {
			return null;
		}

		return class_2960.method_60655("ageofleveling", "textures/gui/skills/" + key + ".png");
	}

	/**
	 * Builds the texture name by lower-casing the id and removing every character that is not a-z
	 * or 0-9. For passives the whole id is used, so "iron_fist" becomes "ironfist".
	 */
	private String getSkillIconKey(AdditionalSkillDefinition skill) {
		if (skill == null || skill.id() == null || skill.id().isBlank()) {
			return "";
		}

		String id = skill.id().toLowerCase(Locale.ROOT);
		if (skill.passive()) {
			return id.replaceAll("[^a-z0-9]+", "");
		}

		// Active skill ids carry a three-part prefix; the icon is named after the remaining parts
		String[] parts = id.split("_");
		// For an id such as "a_b_c_frost_nova" the parts from index 3 onward give "frostnova".
		// Shorter ids, or a suffix that strips to nothing, use the whole id instead.
		if (parts.length >= 4) {
			StringBuilder suffix = new StringBuilder();
			for (int i = 3; i < parts.length; i++) {
				suffix.append(parts[i]);
			}
			String key = suffix.toString().replaceAll("[^a-z0-9]+", "");
			if (!key.isBlank()) {
				return key;
			}
		}

		return id.replaceAll("[^a-z0-9]+", "");
	}

	/**
	 * getCategory never returns ALL, but the switch expression needs a branch for every constant.
	 */
	private class_1799 getIconStack(AdditionalSkillDefinition skill) {
		SkillCategory category = getCategory(skill);
		return switch (category) {
			case ALL -> new class_1799(class_1802.field_8137);
			case OFFENSE -> new class_1799(class_1802.field_8371);
			case DEFENSE -> new class_1799(class_1802.field_8255);
			case UTILITY -> new class_1799(class_1802.field_8574);
			case MOBILITY -> new class_1799(class_1802.field_8153);
			case ULTIMATE -> new class_1799(class_1802.field_8301);
		};
	}

	/**
	 * A blank job id and any job family not listed here both map to the no-class texture, so this
	 * method always returns an identifier.
	 */
	private class_2960 getClassIconTexture() {
		String job = PlayerDataCache.getJobId();
		if (job == null || job.isBlank()) {
			return class_2960.method_60655("ageofleveling", "textures/gui/classes/no_class.png");
		}

		return switch (AdditionalSkillSystem.getJobFamily(job)) {
			case "mage" -> class_2960.method_60655("ageofleveling", "textures/gui/classes/mage.png");
			case "ranger" -> class_2960.method_60655("ageofleveling", "textures/gui/classes/ranger.png");
			case "tanker" -> class_2960.method_60655("ageofleveling", "textures/gui/classes/tanker.png");
			case "assassin" ->
					class_2960.method_60655("ageofleveling", "textures/gui/classes/assassin.png");
			case "fighter" ->
					class_2960.method_60655("ageofleveling", "textures/gui/classes/fighter.png");
			case "healer" -> class_2960.method_60655("ageofleveling", "textures/gui/classes/healer.png");
			default ->
					class_2960.method_60655("ageofleveling", "textures/gui/classes/no_class.png");
		};
	}

	/**
	 * Uses the same family names as getClassIconTexture, with "?" for a blank or unlisted job.
	 */
	private String getClassIconText() {
		String job = PlayerDataCache.getJobId();
		if (job == null || job.isBlank()) {
			return "?";
		}

		return switch (AdditionalSkillSystem.getJobFamily(job)) {
			case "mage" -> "M";
			case "ranger" -> "R";
			case "tanker" -> "T";
			case "assassin" -> "A";
			case "fighter" -> "F";
			case "healer" -> "H";
			default -> "?";
		};
	}

	/**
	 * A 40 character description becomes its first 27 characters plus ".", which is 28 in total;
	 * descriptions of 28 or fewer characters are kept as they are.
	 */
	private String getShortDescription(AdditionalSkillDefinition skill) {
		String description = skill.description();
		if (description == null || description.isBlank()) {
			return "";
		}
		return description.length() <= 28 ? description : description.substring(0, 27) + ".";
	}

	/**
	 * A blank slot shows "Empty". An id that getDisplaySkill cannot resolve shows "Used", and a
	 * name longer than 8 characters is cut to its first 8.
	 */
	private String compactSkillName(String skillId) {
		if (skillId == null || skillId.isBlank()) {
			return "Empty";
		}
		AdditionalSkillDefinition skill = AdditionalSkillSystem.getDisplaySkill(skillId);
		if (skill == null) {
			return "Used";
		}
		String name = skill.displayName();
		return name.length() <= 8 ? name : name.substring(0, 8);
	}

	/**
	 * Index i matches the slot number sent in SetSkillSlotPayload; indexes outside 0 to 5 show
	 * "S?".
	 */
	private String getSlotName(int slot) {
		return switch (slot) {
			case 0 -> "S1 [R]";
			case 1 -> "S2 [G]";
			case 2 -> "S3 [V]";
			case 3 -> "S4 [X]";
			case 4 -> "S5 [C]";
			case 5 -> "S6 [H]";
			default -> "S?";
		};
	}

	/**
	 * Fills lines greedily word by word, using the font width measured at unscaled size against
	 * the limit divided by scale. Empty or blank text gives an empty list.
	 */
	private List<String> wrapText(String text, float scale, int maxPixelWidth, int maxLines) {
		List<String> lines = new ArrayList<>();
		if (text == null || text.isBlank()) {
			return lines;
		}

		class_310 client = class_310.method_1551();
		// At scale 0.50 a 266 pixel box allows 532 font units per line.
		int scaledMaxWidth = Math.round(maxPixelWidth / scale);
		String[] words = text.split(" ");
		StringBuilder current = new StringBuilder();

		for (String word : words) {
			String test = current.isEmpty() ? word : current + " " + word;
			if (client.field_1772.method_1727(test) > scaledMaxWidth) {
				lines.add(current.toString());
				// When the last allowed line is reached, the loop stops and the overflowing word
				// becomes that line; the words after it are dropped.
				if (lines.size() >= maxLines - 1) {
					current = new StringBuilder(word);
					break;
				}
				current = new StringBuilder(word);
			} else {
				current = new StringBuilder(test);
			}
		}

		// The tail is added only while there is room, so the list never exceeds maxLines.
		if (!current.isEmpty() && lines.size() < maxLines) {
			lines.add(current.toString());
		}

		// The last allowed line gets shortened to fit and marked with an ellipsis
		if (lines.size() == maxLines) {
			String last = lines.get(lines.size() - 1);
			// Characters are removed until the text plus "..." fits; a line that already fits only
			// gets "..." appended.
			if (client.field_1772.method_1727(last) > scaledMaxWidth) {
				while (!last.isEmpty() && client.field_1772.method_1727(last + "...") > scaledMaxWidth) {
					last = last.substring(0, last.length() - 1);
				}
			}
			if (!last.endsWith("...")) {
				last = last + "...";
			}
			lines.set(lines.size() - 1, last);
		}

		return lines;
	}

	/**
	 * Uses the current visible list, so a mode or category change with fewer cards pulls an
	 * out-of-range offset back to the new maximum.
	 */
	private void clampScroll() {
		int maxScroll = getMaxScroll(getVisibleSkills().size());
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
		}
	}

	/**
	 * Zero whenever the content fits in the 116 pixel grid, which turns scrolling and the scroll
	 * bar off.
	 */
	private int getMaxScroll(int skillCount) {
		return Math.max(0, getContentHeight(skillCount) - GRID_HEIGHT);
	}

	/**
	 * Includes 8 pixels of padding above and below the cards: 5 skills give 3 rows and 16 + 150 +
	 * 16 = 182.
	 */
	private int getContentHeight(int skillCount) {
		if (skillCount <= 0) {
			return 0;
		}

		int rows = (int) Math.ceil(skillCount / (double) GRID_COLUMNS);
		return 16 + (rows * CARD_HEIGHT) + ((rows - 1) * CARD_GAP_Y);
	}

	/**
	 * Both edges are inclusive, so a 10 wide area accepts 11 pixel columns.
	 */
	private boolean isInside(double mouseX, double mouseY, int x, int y, int areaWidth, int areaHeight) {
		return mouseX >= x && mouseX <= x + areaWidth && mouseY >= y && mouseY <= y + areaHeight;
	}

	/**
	 * Positions are divided by scale because the matrix is scaled: x = 100 at scale 0.5 is drawn
	 * at 200 in scaled space, which is 100 on screen.
	 */
	private void drawSmallText(class_332 context, String text, int x, int y, int color, float scale) {
		class_310 client = class_310.method_1551();
		context.method_51448().method_22903();
		context.method_51448().method_22905(scale, scale, 1.0f);
		context.method_25303(client.field_1772, text, Math.round(x / scale), Math.round(y / scale), color);
		context.method_51448().method_22909();
	}

	/**
	 * The text width is measured in scaled space, so half of it is subtracted after the centre has
	 * been divided by scale.
	 */
	private void drawCenteredSmallText(class_332 context, String text, int centerX, int y, int color, float scale) {
		class_310 client = class_310.method_1551();
		context.method_51448().method_22903();
		context.method_51448().method_22905(scale, scale, 1.0f);
		int scaledCenterX = Math.round(centerX / scale);
		int scaledY = Math.round(y / scale);
		context.method_25303(client.field_1772, text, scaledCenterX - (client.field_1772.method_1727(text) / 2), scaledY,
				color);
		context.method_51448().method_22909();
	}

	/**
	 * Works the same way as drawSmallText, including the push, scale and pop on the matrix stack.
	 */
	private void drawScaledText(class_332 context, String text, int x, int y, int color, float scale) {
		class_310 client = class_310.method_1551();
		context.method_51448().method_22903();
		context.method_51448().method_22905(scale, scale, 1.0f);
		context.method_25303(client.field_1772, text, Math.round(x / scale), Math.round(y / scale), color);
		context.method_51448().method_22909();
	}

	/**
	 * Works the same way as drawCenteredSmallText; drawTitle uses it with scale 1.18.
	 */
	private void drawCenteredScaledText(class_332 context, String text, int centerX, int y, int color, float scale) {
		class_310 client = class_310.method_1551();
		context.method_51448().method_22903();
		context.method_51448().method_22905(scale, scale, 1.0f);
		int scaledCenterX = Math.round(centerX / scale);
		int scaledY = Math.round(y / scale);
		context.method_25303(client.field_1772, text, scaledCenterX - (client.field_1772.method_1727(text) / 2), scaledY,
				color);
		context.method_51448().method_22909();
	}

	/**
	 * Declaration order sets the order of the side buttons, and the index that handleCategoryClick
	 * resolves depends on it; ALL only selects the unfiltered list.
	 */
	@Environment(EnvType.CLIENT)
	private enum SkillCategory {
		ALL("All Skills"),
		OFFENSE("Offense"),
		DEFENSE("Defense"),
		UTILITY("Utility"),
		MOBILITY("Mobility"),
		ULTIMATE("Ultimate");

		/**
		 * This label is shown on the category buttons and at the end of the info line in the
		 * details panel.
		 */
		private final String displayName;

		SkillCategory(String displayName) {
			this.displayName = displayName;
		}
	}
}
