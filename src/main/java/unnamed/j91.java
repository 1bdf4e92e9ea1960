package unnamed;

/** Focus properties: whether the node can take focus, and the requesters for each direction. */
public final class j91 {
    public boolean a = true;
    public m91 b = m91.b;
    public m91 c = m91.b;
    public m91 d = m91.b;
    public m91 e = m91.b;
    public m91 f = m91.b;
    public m91 g = m91.b;
    public m91 h = m91.b;
    public m91 i = m91.b;
}
