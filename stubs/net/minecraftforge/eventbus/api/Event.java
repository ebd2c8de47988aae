// Stand-in for Forge's Event (47, Minecraft 1.20.1), written from the mod's calls; not Forge's code.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** Overridden to return true by the events Forge marks cancelable. */
    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable())
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getCanonicalName());
        canceled = cancel;
    }
}
