/*
 * Each test drives one helper that works on Android or AndroidX classes under Robolectric, and
 * builds its own inputs, so no state passes between tests. The menu test uses a hand-driven
 * lifecycle, so events fire in an exact order and the invalidation count can be traced step by
 * step. The one piece of shared state is the static Build.VERSION.SDK_INT. The pre-handler test
 * lowers it and sets it again in a finally block, so later tests in the same runner do not run at
 * the lowered level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The unnamed fragments that work on Android classes: attributes, paths, drawables, menus, focus. */
@RunWith(RobolectricTestRunner.class)
public class AndroidFragmentsTest {

    /**
     * Native graphics mode makes Path and PathMeasure work on real geometry, which the length
     * check at the end of this test depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void attributeTypeAndPathSegment() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "hi").build();
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        // The attribute was given as a plain string, so the single entry at index 0 must report
        // TYPE_STRING.
        assertEquals(TypedValue.TYPE_STRING, TypedArrayUtils.getAttributeType(array, 0));
        // Recycled right after use, so the array must not be read again below.
        array.recycle();

        Path line = new Path();
        line.moveTo(0, 0);
        line.lineTo(100, 0);
        PathHolder holder = new PathHolder();
        holder.path = new Path();
        // The segment runs from distance 10 to distance 50 along a 100-unit horizontal line, so
        // the path left in the holder must measure 50 - 10 = 40.
        new PathSegmentExtractor(new PathMeasure(line, false)).extractSegment(10, 50, holder);
        assertEquals(40, new PathMeasure(holder.path, false).getLength(), 0.01);
    }

    /**
     * Serves as both lifecycle and owner, and keeps observers in a plain list that the test can
     * inspect. The state starts at CREATED and changes only through send.
     */
    static class TestLifecycle extends Lifecycle implements LifecycleOwner {
        final List<LifecycleObserver> observers = new ArrayList<>();
        State state = State.CREATED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        @Override
        public Lifecycle getLifecycle() {
            return this;
        }

        /**
         * Sets the target state before notifying, so an observer that reads getCurrentState
         * already sees the new state. It loops over a copy because the tracker removes its own
         * observer while handling ON_DESTROY, and removing from the live list mid-loop would throw
         * ConcurrentModificationException. Every observer is cast to LifecycleEventObserver, so
         * only that kind may be added.
         */
        void send(Event event) {
            state = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                ((LifecycleEventObserver) observer).onStateChanged(this, event);
            }
        }
    }

    @Test
    public void menuProvidersFollowTheirLifecycle() {
        int[] invalidations = {0};
        // The count lives in a one-element array because the lambda can only capture an
        // effectively final local.
        MenuProviderTracker tracker = new MenuProviderTracker(() -> invalidations[0]++);
        TestLifecycle owner = new TestLifecycle();
        MenuItemProvider provider = new MenuItemProvider() {};
        // Added without a state, the provider is listed at once and causes one invalidation;
        // ON_DESTROY then removes both the provider and the tracker's observer and invalidates
        // again, for a count of 2.
        tracker.addMenuProvider(provider, owner);
        assertEquals(Arrays.asList(provider), tracker.menuProviders);
        assertEquals(1, invalidations[0]);
        owner.send(Lifecycle.Event.ON_DESTROY);
        assertTrue(tracker.menuProviders.isEmpty());
        assertTrue(owner.observers.isEmpty());
        assertEquals(2, invalidations[0]);

        TestLifecycle stateOwner = new TestLifecycle();
        // With a target state, nothing is listed and nothing is invalidated until the lifecycle
        // reaches RESUMED.
        tracker.addMenuProviderWithState(provider, stateOwner, Lifecycle.State.RESUMED);
        assertTrue(tracker.menuProviders.isEmpty());
        assertEquals(2, invalidations[0]);
        // ON_RESUME lists the provider (count 3), and ON_PAUSE drops below RESUMED and unlists it
        // (count 4).
        stateOwner.send(Lifecycle.Event.ON_RESUME);
        assertEquals(Arrays.asList(provider), tracker.menuProviders);
        stateOwner.send(Lifecycle.Event.ON_PAUSE);
        assertTrue(tracker.menuProviders.isEmpty());
        assertEquals(4, invalidations[0]);
        // Explicit removal detaches the observer and invalidates once more even though the
        // provider was already unlisted, for a count of 5.
        tracker.removeMenuProvider(provider);
        assertTrue(stateOwner.observers.isEmpty());
        assertEquals(5, invalidations[0]);
    }

    @Test
    public void constantStateWrapperWrapsEachNewDrawable() {
        // Each overload returns a different color (1, 2, 3), so every wrapper overload can be
        // matched to the delegate overload it called.
        Drawable.ConstantState delegate = new Drawable.ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new ColorDrawable(1);
            }

            @Override
            public Drawable newDrawable(Resources res) {
                return new ColorDrawable(2);
            }

            @Override
            public Drawable newDrawable(Resources res, Resources.Theme theme) {
                return new ColorDrawable(3);
            }

            @Override
            public int getChangingConfigurations() {
                return 42;
            }

            @Override
            public boolean canApplyTheme() {
                return true;
            }
        };
        ConstantStateWrapper wrapper = new ConstantStateWrapper(delegate);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Drawable[] made = {wrapper.newDrawable(), wrapper.newDrawable(resources), wrapper.newDrawable(resources, resources.newTheme())};
        for (int i = 0; i < 3; i++) {
            // Each result is a DelegatingDrawable around the delegate's drawable, and the inner
            // drawable's callback is the wrapper's own callback object.
            DelegatingDrawable drawable = (DelegatingDrawable) made[i];
            assertEquals(i + 1, ((ColorDrawable) drawable.inner).getColor());
            assertSame(drawable.callback, drawable.inner.getCallback());
        }
        // Theme support and the changing-configuration mask (42 here) are passed through from the
        // delegate unchanged.
        assertTrue(wrapper.canApplyTheme());
        assertEquals(42, wrapper.getChangingConfigurations());
    }

    @Test
    public void observeNodeRecomputesFocusProperties() {
        FocusNode node = new FocusNode();
        node.properties.canFocus = false;
        // The node has no layout wrapper yet, so observeNode leaves its properties as they are.
        LayoutSnapshotHelper.observeNode(node);
        assertFalse("an unplaced node keeps its properties", node.properties.canFocus);

        ComposeLayoutNode layoutNode = new ComposeLayoutNode();
        node.layoutNodeWrapper = new LayoutNodeWrapper(layoutNode);
        layoutNode.owner = new AndroidComposeView(new SnapshotObserver());
        node.properties.b = new FocusRequester();
        node.properties.i = new FocusRequester();
        node.propertiesModifier = properties -> {
            properties.canFocus = false;
            return Unit.INSTANCE;
        };
        // With an owner present, the two requesters set above are reset to DEFAULT, the modifier
        // turns canFocus off, and the node ends up deactivated.
        LayoutSnapshotHelper.observeNode(node);
        assertSame(FocusRequester.DEFAULT, node.properties.b);
        assertSame(FocusRequester.DEFAULT, node.properties.i);
        assertTrue(node.deactivated);

        layoutNode.owner = null;
        // Once the owner is gone, the properties come back as their defaults without the
        // modifier's change, and the node is no longer deactivated.
        LayoutSnapshotHelper.observeNode(node);
        assertTrue(node.properties.canFocus);
        assertFalse(node.deactivated);
    }

    @Test
    public void preHandlerIsOnlyLookedForOnAffectedLevels() throws Exception {
        // The JVM's Thread has no pre-handler, so on API 27 the look-up finds none and nothing is handed on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            PreHandlerExceptionHandler handler = new PreHandlerExceptionHandler();
            handler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException("x"));
            handler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException("y"));
            // Both calls return normally, and the handler is found in a context under
            // ExceptionHandlerKey as itself.
            assertSame(handler, EmptyCoroutineContext.INSTANCE.plus(handler).get(ExceptionHandlerKey.INSTANCE));
        } finally {
            // The reset sits in finally so that a failed assertion still restores the level for
            // later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
