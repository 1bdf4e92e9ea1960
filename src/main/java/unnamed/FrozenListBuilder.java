package unnamed;

import com.google.common.collect.ImmutableList;

public final class FrozenListBuilder {
    private final ImmutableList.Builder<Object> builder;

    public FrozenListBuilder(int expectedSize) {
        builder = ImmutableList.builderWithExpectedSize(expectedSize);
    }

    public FrozenListBuilder add(Object element) {
        builder.add(element);
        return this;
    }

    public ImmutableList<Object> build() {
        return builder.build();
    }
}
