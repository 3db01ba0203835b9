// Stand-in of the Universum engine's API: the game info handed to reinit; nothing of it is read.
package universum.bi;

public class UserGameInfo {
}
