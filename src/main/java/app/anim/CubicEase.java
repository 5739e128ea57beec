/*
 * Cubic ease-in curve returning b at time 0 and b + c at time d.
 */
package app.anim;

public class CubicEase{

    public static float easeInCubic (float time, float b, float c, float d) {
        time /= d;
        return c * time * time * time + b;
    }

}
