package androidx.lifecycle;

public final class y {
    public final int kind;
    public final boolean flag;
    public Object b;

    public y(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
