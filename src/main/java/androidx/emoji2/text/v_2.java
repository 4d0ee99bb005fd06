package androidx.emoji2.text;

public final class v_2 {
    public final int kind;
    public Object a;
    public Object d;

    public v_2(int kind) {
        this.kind = kind;
    }
}
