/*
 * Stand-in for GeckoLib's GeoBone: one bone of a loaded geo model, with its current
 * rotation (radians) and position offset, and the rest pose it started from.
 */
package software.bernie.geckolib.model;

public class GeoBone {
    private final BoneSnapshot initialSnapshot;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float posX;
    private float posY;
    private float posZ;

    public GeoBone(BoneSnapshot initialSnapshot) {
        this.initialSnapshot = initialSnapshot;
        rotX = initialSnapshot.getRotX();
        rotY = initialSnapshot.getRotY();
        rotZ = initialSnapshot.getRotZ();
        posX = initialSnapshot.getOffsetX();
        posY = initialSnapshot.getOffsetY();
        posZ = initialSnapshot.getOffsetZ();
    }

    public BoneSnapshot getInitialSnapshot() {
        return initialSnapshot;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    /**
     * These setters only store the value; GeckoLib's also mark the bone's rotation or position as
     * changed.
     */
    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPosZ(float posZ) {
        this.posZ = posZ;
    }
}
