/*
 * Abstract base for push commands; subclasses report an integer type code.
 */
package push.model;

public abstract class PushCommand {
    public abstract int getType();
}
