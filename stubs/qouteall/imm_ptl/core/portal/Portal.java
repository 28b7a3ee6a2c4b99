// Replacement for Immersive Portals' Portal: leads from its origin, facing its normal, to a point of another dimension.
package qouteall.imm_ptl.core.portal;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Portal {

    private final Vec3 origin;
    private final Vec3 normal;
    private final ResourceKey<Level> destDim;
    private final Vec3 destination;

    public Portal(Vec3 origin, Vec3 normal, ResourceKey<Level> destDim, Vec3 destination) {
        this.origin = origin;
        this.normal = normal;
        this.destDim = destDim;
        this.destination = destination;
    }

    public Vec3 getNormal() {
        return normal;
    }

    public ResourceKey<Level> getDestDim() {
        return destDim;
    }

    /** The point moved from the portal's origin to its destination. */
    public Vec3 transformPoint(Vec3 point) {
        return new Vec3(point.f_82479_ - origin.f_82479_ + destination.f_82479_,
                point.f_82480_ - origin.f_82480_ + destination.f_82480_,
                point.f_82481_ - origin.f_82481_ + destination.f_82481_);
    }
}
