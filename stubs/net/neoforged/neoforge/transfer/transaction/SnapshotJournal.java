// Stand-in for NeoForge's snapshot journal: one snapshot per transaction, taken at its first update.
package net.neoforged.neoforge.transfer.transaction;

public abstract class SnapshotJournal<T> {
    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).snapshots.computeIfAbsent(this, journal -> createSnapshot());
    }

    @SuppressWarnings("unchecked")
    void revert(Object snapshot) { revertToSnapshot((T) snapshot); }
}
