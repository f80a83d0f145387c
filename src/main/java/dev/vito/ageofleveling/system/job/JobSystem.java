/*
 * Lets a player pick a class once, either by id or by random roll, after checking that they have
 * reached the minimum level and have no class yet. A successful choice is written to the player's
 * data, marked dirty, synced and announced in chat. The forced-set and reset paths skip both
 * checks and write the same way. setJob sends the word "random" to the roll and every other id to
 * the named choice.
 */
package dev.vito.ageofleveling.system.job;

import dev.vito.ageofleveling.player.PlayerData;
import dev.vito.ageofleveling.player.PlayerService;
import dev.vito.ageofleveling.system.notification.NotificationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class JobSystem {
	public static final int MINIMUM_JOB_LEVEL = 10;
	/**
	 * Pool for random rolls; each of the six entries has an equal chance.
	 */
	private static final JobType[] INITIAL_JOBS = {
		JobType.MAGE,
		JobType.RANGER,
		JobType.TANKER,
		JobType.ASSASSIN,
		JobType.FIGHTER,
		JobType.HEALER
	};

	private JobSystem() {
	}

	public static boolean setJob(class_3222 player, String jobId) {
		// The "random" keyword is matched case-insensitively before any id lookup, so it never
		// reaches JobType.fromId.
		if ("random".equalsIgnoreCase(jobId)) {
			return chooseRandomJob(player);
		}
		return chooseJob(player, jobId);
	}

	public static boolean chooseJob(class_3222 player, String jobId) {
		JobType jobType = JobType.fromId(jobId);
		// fromId returns NONE for null, blank or unknown text, so all of those, as well as "none"
		// itself, get the invalid-class message here.
		if (jobType == JobType.NONE || !jobType.isInitialClass()) {
			player.method_7353(class_2561.method_43470("§cInvalid initial class."), true);
			return false;
		}
		return chooseJob(player, jobType);
	}

	private static boolean chooseJob(class_3222 player, JobType jobType) {
		PlayerData data = PlayerService.getData(player);
		// The level check runs before the already-chosen check, so a player below level 10 sees
		// only the level message.
		if (data.getLevel() < MINIMUM_JOB_LEVEL) {
			NotificationService.jobLevelRequired(player, MINIMUM_JOB_LEVEL);
			return false;
		}
		if (data.getJobType() != JobType.NONE) {
			NotificationService.jobAlreadyChosen(player, data.getJobType().getDisplayName());
			return false;
		}
		return applyJob(player, jobType, "§aClass set: §b");
	}

	public static boolean chooseRandomJob(class_3222 player) {
		PlayerData data = PlayerService.getData(player);
		if (data.getLevel() < MINIMUM_JOB_LEVEL) {
			NotificationService.jobLevelRequired(player, MINIMUM_JOB_LEVEL);
			return false;
		}
		if (data.getJobType() != JobType.NONE) {
			NotificationService.jobAlreadyChosen(player, data.getJobType().getDisplayName());
			return false;
		}
		// The rolled class goes through chooseJob, whose checks pass again because nothing changed
		// since the checks just above.
		JobType randomJob = rollInitialJob(player);
		return chooseJob(player, randomJob);
	}

	public static boolean forceSetJob(class_3222 player, String jobId) {
		// The id "none" (any case) clears the class; any other unknown id returns false without
		// sending a message.
		if (JobType.NONE.getId().equalsIgnoreCase(jobId)) {
			return resetJob(player);
		}
		JobType jobType = JobType.fromId(jobId);
		if (jobType == JobType.NONE) {
			return false;
		}
		return applyJob(player, jobType, "§aClass forced to: §b");
	}

	/**
	 * Clears the class with no level or already-chosen check, so it also succeeds when the player
	 * has no class.
	 */
	public static boolean resetJob(class_3222 player) {
		PlayerData data = PlayerService.getData(player);
		data.setJobId(JobType.NONE.getId());
		PlayerService.markDirty(player);
		PlayerService.sync(player);
		player.method_7353(class_2561.method_43470("§eClass reset to: §bNone"), false);
		return true;
	}

	/**
	 * Returns a new list in enum declaration order, leaving out NONE.
	 */
	public static List<JobType> getAllPlayableJobs() {
		List<JobType> jobs = new ArrayList<>();
		for (JobType jobType : JobType.values()) {
			if (jobType != JobType.NONE) {
				jobs.add(jobType);
			}
		}
		return jobs;
	}

	private static boolean applyJob(class_3222 player, JobType jobType, String messagePrefix) {
		PlayerData data = PlayerService.getData(player);
		// The data is updated before markDirty and sync so that both see the new class id.
		data.setJobId(jobType.getId());
		PlayerService.markDirty(player);
		PlayerService.sync(player);
		player.method_7353(class_2561.method_43470(messagePrefix + jobType.getDisplayName()), false);
		return true;
	}

	private static JobType rollInitialJob(class_3222 player) {
		List<JobType> jobs = new ArrayList<>();
		for (JobType job : INITIAL_JOBS) {
			jobs.add(job);
		}

		// Mix time, player identity, world time and the player's RNG into a fresh seed
		long seed = System.nanoTime()
			^ System.currentTimeMillis()
			^ player.method_5667().getMostSignificantBits()
			^ player.method_5667().getLeastSignificantBits()
			^ player.method_37908().method_8510()
			^ player.method_59922().method_43055();

		Random random = new Random(seed);
		// The bound is the pool size of 6, so the index falls in 0 to 5.
		int index = random.nextInt(jobs.size());
		return jobs.get(index);
	}
}
