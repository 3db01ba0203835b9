// Stand-in of the Universum engine's API: mass, size and a free parameter handed to a newborn.
package universum.bi;

public class BeingParams {
    public float M, S;
    public Object parameter;

    public BeingParams(float M, float S) {
        this.M = M;
        this.S = S;
    }
}
