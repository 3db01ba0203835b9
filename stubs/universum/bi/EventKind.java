// Stand-in of the Universum engine's API: the kinds of events.
package universum.bi;

public enum EventKind {
    BEING_BORN, BEING_ATTACKED, BEING_DEAD, ACTION_BORN, ACTION_EAT, ACTION_MOVE_TO, ACTION_MOVE_ATTACK, ACTION_ATTACK
}
