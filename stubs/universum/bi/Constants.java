// Stand-in of the Universum engine's API: the field's size, set by the engine before beings start.
package universum.bi;

public class Constants {
    private static int width, height;

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    // Called by the engine stand-in when it lays out the field
    public static void setSize(int w, int h) {
        width = w;
        height = h;
    }
}
