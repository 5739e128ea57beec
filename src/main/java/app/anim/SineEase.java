package app.anim;

public class SineEase{

    /**
     * Sine ease-in: cos term is 1 at time 0 giving b, and 0 at time d giving b + c.
     */
    public static float easeInSine (float time, float b, float c, float d) {
        return -c * (float)Math.cos(time / d * (Math.PI / 2)) + c + b;
    }

    /**
     * Sine ease-out: sin term is 0 at time 0 giving b, and 1 at time d giving b + c.
     */
    public static float easeOutSine (float time, float b, float c, float d) {
        return c * (float)Math.sin(time / d * (Math.PI / 2)) + b;
    }

}
