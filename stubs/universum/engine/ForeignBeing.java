// Stand-in foreign being of another owner, for the engine stand-in; not part of the real game. Each
// turn it attacks a being of another owner on its cell if there is one, else eats.
package universum.engine;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.UserGameInfo;

public class ForeignBeing implements Being {
    final float mass;

    public ForeignBeing(float mass) {
        this.mass = mass;
    }

    public void reinit(UserGameInfo ugi) {
    }

    public String getName() {
        return "Foreign";
    }

    public String getOwnerName() {
        return "Foreign";
    }

    public BeingParams getParams() {
        return new BeingParams(mass, 1);
    }

    public void processEvent(BeingInterface bi, Event event) {
    }

    public Event makeTurn(BeingInterface bi) {
        Object me = bi.getOwner(this, bi.getId(this));
        for (Integer id : bi.getPointInfo(this).getEntities(this, null))
            if (bi.getOwner(this, id) != me)
                return new Event(EventKind.ACTION_ATTACK, id);
        return new Event(EventKind.ACTION_EAT, 0.1f * mass);
    }
}
