package app.codes.adapters;

import app.data.IntValueProvider;
import app.graph.Edge;

class BoolIntAdapter extends IntValueProvider {
    private final KindEvaluator owner;

    BoolIntAdapter(KindEvaluator owner) {
        this.owner = owner;
    }

    @Override
    public int getInt(Object obj) {
        int state = KindEvaluator.resolver(owner).resolveKind((Edge) obj);
        // Kind 1 is split by the owner's flag into 1000 (set) or 1 (unset).
        if (state == 1) {
            return owner.flagProvider.getBool(obj) ? 1000 : 1;
        }
        // Every other kind is returned unchanged, so a resolved 1000 looks the same as the flagged
        // case.
        return state;
    }
}
