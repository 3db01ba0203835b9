// Stand-in of the Universum engine's API: an action a being asks for, or an event the engine sends it.
package universum.bi;

public record Event(EventKind kind, Object param) {
}
