// Stand-in for NeoForge's root transaction: closing it uncommitted reverts every journal to its first snapshot.
package net.neoforged.neoforge.transfer.transaction;

import java.util.*;

public final class Transaction implements TransactionContext, AutoCloseable {
    final Map<SnapshotJournal<?>, Object> snapshots = new LinkedHashMap<>();
    private boolean committed;

    public static Transaction openRoot() { return new Transaction(); }

    public void commit() { committed = true; }

    @Override
    public void close() {
        if (committed) return;
        List<SnapshotJournal<?>> journals = new ArrayList<>(snapshots.keySet());
        Collections.reverse(journals);
        for (SnapshotJournal<?> journal : journals) journal.revert(snapshots.get(journal));
    }
}
