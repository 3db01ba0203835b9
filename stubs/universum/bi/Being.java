// Stand-in of the Universum engine's API: the being the engine loads, written from what this project calls.
package universum.bi;

public interface Being {
    void reinit(UserGameInfo ugi);

    String getName();

    String getOwnerName();

    BeingParams getParams();

    void processEvent(BeingInterface bi, Event event);

    Event makeTurn(BeingInterface bi);
}
