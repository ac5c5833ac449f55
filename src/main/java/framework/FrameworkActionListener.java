package framework;

/**
 * Receives the fired action plus whatever values the sender attaches.
 */
public interface FrameworkActionListener {

    /**
     * This method is called by the framework when any action is performed on the component
     */
    void onFrameworkActionPerformed(FrameworkAction action, Object... object);
}
