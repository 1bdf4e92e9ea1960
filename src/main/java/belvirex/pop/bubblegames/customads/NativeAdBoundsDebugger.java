/*
 * Audits where the assets of a native ad sit relative to their NativeAdView and logs every finding
 * under one log tag. When a flag file reads 1 or a force-layout file exists, inspect runs
 * runInspect three times: synchronously, on the next posted message, and 300 ms after that. Each
 * pass logs the container and window frame, then each named asset's screen, local, transformed and
 * visible rectangles, with ancestor walks for overflow and clipping. It then dumps the view tree
 * and the SDK's registered views and prints a SUMMARY and a SUSPECT_SUMMARY line. Only the T300
 * pass attaches a drawn overlay view inside the NativeAdView.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state between calls: each pass builds its own rectangles, counters and string builders.
 * The only lasting effect is the overlay view the last pass adds to the ad view.
 */
public final class NativeAdBoundsDebugger {

  public static final String TAG = "NativeAdBounds";
  /**
   * Read by fileEqualsOne: this flag is on only when the file's first line, trimmed, is exactly 1.
   */
  private static final String FLAG_FILE = "/data/local/tmp/native_ad_debug";
  /**
   * Only the existence of this file is checked here; its contents are never read in this class.
   */
  private static final String FORCE_LAYOUT_FILE = "/data/local/tmp/force_native_layout.txt";

  private NativeAdBoundsDebugger() {}

  /**
   * Checked once per inspect call, before any pass is scheduled, so the delayed passes still run
   * if the files change afterwards. Both helpers return false on any read or access failure, so an
   * unreadable path counts as off.
   */
  public static boolean isEnabled() {
    return fileEqualsOne(FLAG_FILE) || fileExists(FORCE_LAYOUT_FILE);
  }

  /** Named child view for registered / suspect audit. */
  public static final class NamedView {
    public final String name;
    /**
     * May be null; runInspect then logs the entry as view=NULL and skips it without counting it.
     */
    public final View view;
    /**
     * Decides whether the asset feeds the SUMMARY counters, the suspect list and the ancestor and
     * text dumps. Unregistered views are still logged and outlined in yellow.
     */
    public final boolean registered;

    public NamedView(String name, View view, boolean registered) {
      this.name = name;
      this.view = view;
      this.registered = registered;
    }
  }

  /** Logs bounds immediately, after the next frame and 300 ms later; the last pass draws an overlay. */
  public static void inspect(String layoutName, NativeAdView nav, NamedView... views) {
    // A null ad view or a disabled flag makes the whole call a no-op, including both deferred
    // passes.
    if (nav == null || !isEnabled()) return;
    // This pass can run before layout. The NativeAdView then has zero size, and runInspect takes
    // its PRE_LAYOUT_ZERO early exit.
    runInspect(layoutName, "T_SYNC", nav, views);
    // post queues the T0 pass on the view's message queue. The T300 pass is chained from inside
    // it, so its 300 ms delay counts from when T0 ran, not from the inspect call.
    nav.post(
        new Runnable() {
          @Override
          public void run() {
            runInspect(layoutName, "T0", nav, views);
            nav.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    // Only this phase name makes runInspect attach the overlay.
                    runInspect(layoutName, "T300", nav, views);
                  }
                },
                300);
          }
        });
  }

  /**
   * Runs one audit pass. Every rectangle is read fresh from the current view state, so the three
   * phases can disagree if layout changes between them. Registered assets feed six counters and
   * matching name lists, and the result string is chosen from those counters in a fixed priority.
   * The overlay list collects the container plus one outline per non-null asset.
   */
  private static void runInspect(
      String layoutName, String phase, NativeAdView nav, NamedView[] views) {
    // The rectangle pairs the on-screen top-left with the laid-out width and height. The
    // container's own scale and translation are logged further down but not applied to its size.
    int[] navLoc = new int[2];
    nav.getLocationOnScreen(navLoc);
    Rect navRect =
        new Rect(
            navLoc[0],
            navLoc[1],
            navLoc[0] + nav.getWidth(),
            navLoc[1] + nav.getHeight());

    Rect navGlobalVisible = new Rect();
    // getGlobalVisibleRect returns false when no part of the view is visible. The rect is logged
    // either way.
    boolean navVisible = nav.getGlobalVisibleRect(navGlobalVisible);

    Log.i(
        TAG,
        "======== LAYOUT="
            + layoutName
            + " phase="
            + phase
            + " ========");
    // The laidOut and attached flags show whether this pass ran before the view was placed in a
    // window and measured.
    Log.i(
        TAG,
        "NativeAdView screen=["
            + navRect.left
            + ","
            + navRect.top
            + ","
            + navRect.right
            + ","
            + navRect.bottom
            + "] size="
            + navRect.width()
            + "x"
            + navRect.height()
            + " measured="
            + nav.getMeasuredWidth()
            + "x"
            + nav.getMeasuredHeight()
            + " laidOut="
            + (nav.isLaidOut() ? 1 : 0)
            + " attached="
            + (nav.isAttachedToWindow() ? 1 : 0)
            + " pad(L,T,R,B)=("
            + nav.getPaddingLeft()
            + ","
            + nav.getPaddingTop()
            + ","
            + nav.getPaddingRight()
            + ","
            + nav.getPaddingBottom()
            + ") clipChildren="
            + (nav.getClipChildren() ? 1 : 0)
            + " scale=("
            + nav.getScaleX()
            + ","
            + nav.getScaleY()
            + ") trans=("
            + nav.getTranslationX()
            + ","
            + nav.getTranslationY()
            + ") globalVisible="
            + navVisible
            + " visibleRect=["
            + navGlobalVisible.left
            + ","
            + navGlobalVisible.top
            + ","
            + navGlobalVisible.right
            + ","
            + navGlobalVisible.bottom
            + "]");
    // Runs before the zero-size check, so the window frame is logged even when the pass ends
    // early.
    dumpWindowFrames(phase, nav, navRect);

    // A container with no width or height cannot be used for containment tests. Every registered
    // non-null asset is then listed as zero without checking its own size, and the pass returns
    // before the tree dump, the SDK dump and the overlay. If T300 still sees a 0x0 container, no
    // overlay is drawn.
    if (navRect.width() <= 0 || navRect.height() <= 0) {
      StringBuilder zeroCountNames = new StringBuilder();
      int registeredZeroCount = 0;
      if (views != null) {
        for (NamedView nv : views) {
          if (nv != null && nv.view != null && nv.registered) {
            registeredZeroCount++;
            appendName(zeroCountNames, nv.name);
          }
        }
      }
      // A dash stands for an empty list, in the same format the full SUMMARY line uses.
      String zeroList = zeroCountNames.length() == 0 ? "-" : zeroCountNames.toString();
      // The outside count and list are fixed at 0 and a dash here because no containment test was
      // made.
      Log.i(
          TAG,
          "SUMMARY layout="
              + layoutName
              + " phase="
              + phase
              + " registeredOutsideCount=0 "
              + "outsideAssets=- registeredZeroCount="
              + registeredZeroCount
              + " zeroAssets="
              + zeroList
              + " result=PRE_LAYOUT_ZERO");
      // This early summary has a fixed tag instead of collected suspect entries.
      Log.i(
          TAG,
          "SUSPECT_SUMMARY layout="
              + layoutName
              + " phase="
              + phase
              + " [PRE_LAYOUT_ZERO setNativeAd-before-layout]");
      return;
    }

    // The container's outline goes first, so the overlay draws it underneath every asset outline.
    ArrayList<OverlayRect> overlay = new ArrayList<>();
    overlay.add(new OverlayRect("NativeAdView", navRect, Color.RED, 6f, true));

    // Only registered assets are counted, and each flag is counted on its own, so one asset can
    // appear in several lists in the same pass.
    int registeredOutsideCount = 0;
    int registeredZeroCount = 0;
    int registeredClippedCount = 0;
    int registeredParentOverflowCount = 0;
    int registeredMatrixOutsideCount = 0;
    int registeredLocalOutsideCount = 0;
    StringBuilder registeredOutsideNames = new StringBuilder();
    StringBuilder registeredZeroNames = new StringBuilder();
    StringBuilder registeredClippedNames = new StringBuilder();
    StringBuilder registeredParentOverflowNames = new StringBuilder();
    StringBuilder registeredMatrixOutsideNames = new StringBuilder();
    StringBuilder registeredLocalOutsideNames = new StringBuilder();
    // Collects bracketed tags such as [CLIPPED name clipPx=12], added only for registered assets.
    // The trailing space is trimmed when it is printed.
    StringBuilder suspectLine = new StringBuilder();

    if (views != null) {
      for (NamedView nv : views) {
        // Null entries are logged and skipped, so they add nothing to any counter or to the
        // overlay.
        if (nv == null || nv.view == null) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " asset="
                  + (nv == null ? "?" : nv.name)
                  + " view=NULL");
          continue;
        }

        View v = nv.view;
        int vis = v.getVisibility();
        // Any visibility value other than VISIBLE or INVISIBLE is printed as GONE.
        String visStr =
            vis == View.VISIBLE ? "VISIBLE" : vis == View.INVISIBLE ? "INVISIBLE" : "GONE";

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        Rect screen = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());

        Rect global = new Rect();
        boolean gvOk = v.getGlobalVisibleRect(global);

        // Each over value is how many pixels the asset reaches past that edge of the container,
        // clamped at zero. For example, container [0,100,1080,400] and asset [-10,120,1090,200]
        // give overL=10, overR=10 and overT=overB=0, so overPx=20 and outside is true.
        int overL = Math.max(0, navRect.left - screen.left);
        int overT = Math.max(0, navRect.top - screen.top);
        int overR = Math.max(0, screen.right - navRect.right);
        int overB = Math.max(0, screen.bottom - navRect.bottom);
        // A zero-size asset is never counted as outside, clipped, locally outside or matrix
        // outside; its verdict is ZERO_SIZE.
        boolean zero = screen.width() <= 0 || screen.height() <= 0;
        boolean outside = !zero && (overL > 0 || overT > 0 || overR > 0 || overB > 0);
        int overPx = overL + overT + overR + overB;

        int clipL = 0, clipT = 0, clipR = 0, clipB = 0;
        int clipPx = 0;
        boolean clipMismatch = false;
        // Clip amounts compare the visible rect with the full screen rect. For example, screen
        // [100,200,300,260] and visible [100,200,250,260] give clipR=50, clipPx=50 and
        // clipMismatch true. INVISIBLE and GONE views skip both branches and keep zero clip
        // values.
        if (!zero && gvOk && vis == View.VISIBLE) {
          clipL = Math.max(0, global.left - screen.left);
          clipT = Math.max(0, global.top - screen.top);
          clipR = Math.max(0, screen.right - global.right);
          clipB = Math.max(0, screen.bottom - global.bottom);
          clipPx = clipL + clipT + clipR + clipB;
          clipMismatch =
              global.width() < screen.width()
                  || global.height() < screen.height()
                  || global.left > screen.left
                  || global.top > screen.top
                  || global.right < screen.right
                  || global.bottom < screen.bottom;
        } else if (!zero && !gvOk && vis == View.VISIBLE) {
          // Visible but no visible rect at all: treat the whole view as clipped.
          clipL = screen.width();
          // Only the left and top slots carry the size here, so clipPx becomes width plus height:
          // 260 for a 200x60 asset.
          clipT = screen.height();
          clipPx = clipL + clipT + clipR + clipB;
          clipMismatch = true;
        }

        // The value -1 means local overflow was not computed. That happens only when
        // offsetDescendantRectToMyCoords throws.
        int localL = -1;
        int localT = -1;
        int localR = -1;
        int localB = -1;
        boolean localOutside = false;
        Rect localRect = new Rect(0, 0, v.getWidth(), v.getHeight());
        boolean relOk = true;
        try {
          // Maps the asset's own bounds into the container's coordinates through its parent chain.
          // The call throws IllegalArgumentException when the view is not a descendant of the
          // container. That case is caught, and localOutside then stays false.
          nav.offsetDescendantRectToMyCoords(v, localRect);
        } catch (IllegalArgumentException e) {
          relOk = false;
        }
        if (relOk) {
          // Local overflow uses layout positions and scroll offsets instead of screen coordinates,
          // so it can disagree with the screen-based overflow when an ancestor is scrolled or
          // moved.
          localL = Math.max(0, -localRect.left);
          localT = Math.max(0, -localRect.top);
          localR = Math.max(0, localRect.right - nav.getWidth());
          localB = Math.max(0, localRect.bottom - nav.getHeight());
          localOutside =
              !zero
                  && (localRect.left < 0
                      || localRect.top < 0
                      || localRect.right > nav.getWidth()
                      || localRect.bottom > nav.getHeight());
        }

        // transformMatrixToGlobal builds the matrix from view-local to on-screen coordinates.
        // Mapping the asset's unscaled bounds through it gives where the asset is actually drawn.
        // Rounding to whole pixels hides overflow under half a pixel: a left edge at -0.4 rounds
        // to 0 and is not flagged against a container starting at 0.
        RectF transformed = new RectF(0f, 0f, v.getWidth(), v.getHeight());
        Matrix m = new Matrix();
        v.transformMatrixToGlobal(m);
        m.mapRect(transformed);
        Rect drawRect =
            new Rect(
                Math.round(transformed.left),
                Math.round(transformed.top),
                Math.round(transformed.right),
                Math.round(transformed.bottom));
        int drawOverL = Math.max(0, navRect.left - drawRect.left);
        int drawOverT = Math.max(0, navRect.top - drawRect.top);
        int drawOverR = Math.max(0, drawRect.right - navRect.right);
        int drawOverB = Math.max(0, drawRect.bottom - navRect.bottom);
        boolean matrixOutside =
            !zero && (drawOverL > 0 || drawOverT > 0 || drawOverR > 0 || drawOverB > 0);

        // Each helper returns null when containment holds and a description otherwise, so the null
        // check alone is the flag.
        String parentOverflow = dumpParentContainment(v, nav, screen);
        boolean hasParentOverflow = parentOverflow != null;
        String contentOverflow = dumpContentContainment(v, nav, screen);
        boolean hasContentOverflow = contentOverflow != null;

        int[] winLoc = new int[2];
        // Window coordinates differ from screen coordinates by the window's own position on
        // screen.
        v.getLocationInWindow(winLoc);
        Rect windowRect =
            new Rect(
                winLoc[0],
                winLoc[1],
                winLoc[0] + v.getWidth(),
                winLoc[1] + v.getHeight());

        // These are the asset's edges relative to the container's top-left corner. relRight and
        // relBottom are offsets of the far edges, not a width or height.
        int relLeft = screen.left - navRect.left;
        int relTop = screen.top - navRect.top;
        int relRight = screen.right - navRect.left;
        int relBottom = screen.bottom - navRect.top;

        // The verdict follows the priority ZERO_SIZE, then OUTSIDE, then CLIPPED_INSIDE, else
        // INSIDE. Local, matrix, parent and content findings never change it.
        String verdict =
            zero
                ? "ZERO_SIZE"
                : outside
                    ? "OUTSIDE"
                    : clipMismatch
                        ? "CLIPPED_INSIDE"
                        : "INSIDE";

        // Every flag that holds increments its own counter and appends the name, so an asset that
        // is both outside and clipped appears in both lists.
        if (nv.registered) {
          if (outside) {
            registeredOutsideCount++;
            appendName(registeredOutsideNames, nv.name);
          }
          if (zero) {
            registeredZeroCount++;
            appendName(registeredZeroNames, nv.name);
          }
          if (clipMismatch) {
            registeredClippedCount++;
            appendName(registeredClippedNames, nv.name);
          }
          if (hasParentOverflow) {
            registeredParentOverflowCount++;
            appendName(registeredParentOverflowNames, nv.name);
          }
          if (matrixOutside) {
            registeredMatrixOutsideCount++;
            appendName(registeredMatrixOutsideNames, nv.name);
          }
          if (localOutside) {
            registeredLocalOutsideCount++;
            appendName(registeredLocalOutsideNames, nv.name);
          }
        }

        Log.i(
            TAG,
            "phase="
                + phase
                + " asset="
                + nv.name
                + " registered="
                + (nv.registered ? 1 : 0)
                + " vis="
                + visStr
                + " class="
                + v.getClass().getSimpleName()
                + " id="
                + safeId(v)
                + " screen=["
                + screen.left
                + ","
                + screen.top
                + ","
                + screen.right
                + ","
                + screen.bottom
                + "] rel=["
                + relLeft
                + ","
                + relTop
                + ","
                + relRight
                + ","
                + relBottom
                + "] size="
                + screen.width()
                + "x"
                + screen.height()
                + " measured="
                + v.getMeasuredWidth()
                + "x"
                + v.getMeasuredHeight()
                + " layout("
                + v.getLeft()
                + ","
                + v.getTop()
                + ","
                + v.getRight()
                + ","
                + v.getBottom()
                + ")"
                + " scale=("
                + v.getScaleX()
                + ","
                + v.getScaleY()
                + ")"
                + " trans=("
                + v.getTranslationX()
                + ","
                + v.getTranslationY()
                + ")"
                + " globalVisible="
                + gvOk
                + " gv=["
                + global.left
                + ","
                + global.top
                + ","
                + global.right
                + ","
                + global.bottom
                + "]"
                + " overflow(L,T,R,B)=("
                + overL
                + ","
                + overT
                + ","
                + overR
                + ","
                + overB
                + ")"
                + " overflowPx="
                + overPx
                + " clip(L,T,R,B)=("
                + clipL
                + ","
                + clipT
                + ","
                + clipR
                + ","
                + clipB
                + ")"
                + " clipPx="
                + clipPx
                + " clipMismatch="
                + (clipMismatch ? 1 : 0)
                + " local=["
                + localRect.left
                + ","
                + localRect.top
                + ","
                + localRect.right
                + ","
                + localRect.bottom
                + "]"
                + " localOverflow=("
                + localL
                + ","
                + localT
                + ","
                + localR
                + ","
                + localB
                + ")"
                + " localOutside="
                + (localOutside ? 1 : 0)
                + " draw=["
                + drawRect.left
                + ","
                + drawRect.top
                + ","
                + drawRect.right
                + ","
                + drawRect.bottom
                + "]"
                + " drawOverflow=("
                + drawOverL
                + ","
                + drawOverT
                + ","
                + drawOverR
                + ","
                + drawOverB
                + ")"
                + " matrixOutside="
                + (matrixOutside ? 1 : 0)
                + " parentOverflow="
                + (hasParentOverflow ? 1 : 0)
                + " contentOverflow="
                + (hasContentOverflow ? 1 : 0)
                + " win=["
                + windowRect.left
                + ","
                + windowRect.top
                + ","
                + windowRect.right
                + ","
                + windowRect.bottom
                + "]"
                + " verdict="
                + verdict);

        // Only registered assets get the ancestor walk and the text metrics.
        if (nv.registered) {
          logAncestorChain(phase, nv.name, v, nav, screen);
          logTextMetrics(phase, nv.name, v);
        }

        // WindowVisibleFrame: only flag registered assets
        try {
          // Compares the asset's screen rect with the window's visible display frame. An asset
          // past that frame is flagged even when it sits fully inside the container. Any exception
          // is swallowed, so this check cannot end the pass.
          Rect winVisible = new Rect();
          nav.getWindowVisibleDisplayFrame(winVisible);
          int winOverL = Math.max(0, winVisible.left - screen.left);
          int winOverT = Math.max(0, winVisible.top - screen.top);
          int winOverR = Math.max(0, screen.right - winVisible.right);
          int winOverB = Math.max(0, screen.bottom - winVisible.bottom);
          boolean winOutside =
              !zero && (winOverL > 0 || winOverT > 0 || winOverR > 0 || winOverB > 0);
          if (nv.registered && winOutside) {
            Log.w(
                TAG,
                "phase="
                    + phase
                    + " SUSPECT_WIN_VISIBLE_OVERFLOW asset="
                    + nv.name
                    + " overflow(L,T,R,B)=("
                    + winOverL
                    + ","
                    + winOverT
                    + ","
                    + winOverR
                    + ","
                    + winOverB
                    + ")"
                    + " asset="
                    + screen.width()
                    + "x"
                    + screen.height()
                    + " winVis="
                    + winVisible.width()
                    + "x"
                    + winVisible.height()
                    + " winVis=["
                    + winVisible.left
                    + ","
                    + winVisible.top
                    + ","
                    + winVisible.right
                    + ","
                    + winVisible.bottom
                    + "]");
            // ov is the sum of the four edge overflows.
            suspectLine.append("[WIN_VISIBLE ").append(nv.name).append(" ov=").append(winOverL + winOverT + winOverR + winOverB).append("] ");
          }
        } catch (Throwable ignored) {
        }

        // Parent and content overflow are logged for unregistered assets too, but only registered
        // ones reach the suspect summary.
        if (hasParentOverflow) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " SUSPECT_PARENT_OVERFLOW asset="
                  + nv.name
                  + " registered="
                  + (nv.registered ? 1 : 0)
                  + " "
                  + parentOverflow);
          if (nv.registered) {
            suspectLine.append("[PARENT_OVERFLOW ").append(nv.name).append("] ");
          }
        }
        if (hasContentOverflow) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " SUSPECT_CONTENT_OVERFLOW asset="
                  + nv.name
                  + " registered="
                  + (nv.registered ? 1 : 0)
                  + " "
                  + contentOverflow);
          if (nv.registered) {
            suspectLine.append("[CONTENT_OVERFLOW ").append(nv.name).append("] ");
          }
        }
        // describeClipChain walks the parents again to add the signed visible-rect deltas and the
        // first ancestor that fails containment.
        if (nv.registered && clipMismatch) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " SUSPECT_CLIPPED asset="
                  + nv.name
                  + " clip(L,T,R,B)=("
                  + clipL
                  + ","
                  + clipT
                  + ","
                  + clipR
                  + ","
                  + clipB
                  + ") clipPx="
                  + clipPx
                  + " screen="
                  + screen.width()
                  + "x"
                  + screen.height()
                  + " visible="
                  + global.width()
                  + "x"
                  + global.height()
                  + " "
                  + describeClipChain(v, nav, screen, global));
          suspectLine.append("[CLIPPED ").append(nv.name).append(" clipPx=").append(clipPx).append("] ");
        }
        if (nv.registered && localOutside) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " SUSPECT_LOCAL_OUTSIDE asset="
                  + nv.name
                  + " localOverflow=("
                  + localL
                  + ","
                  + localT
                  + ","
                  + localR
                  + ","
                  + localB
                  + ")");
          suspectLine.append("[LOCAL_OUT ").append(nv.name).append("] ");
        }
        if (nv.registered && matrixOutside) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " SUSPECT_MATRIX_OUTSIDE asset="
                  + nv.name
                  + " drawOverflow=("
                  + drawOverL
                  + ","
                  + drawOverT
                  + ","
                  + drawOverR
                  + ","
                  + drawOverB
                  + ")");
          suspectLine.append("[MATRIX_OUT ").append(nv.name).append("] ");
        }
        // A hidden registered asset is reported even when its geometry passes every check.
        if (nv.registered && vis != View.VISIBLE) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " SUSPECT_HIDDEN_REGISTERED asset="
                  + nv.name
                  + " vis="
                  + visStr);
          suspectLine.append("[HIDDEN_REG ").append(nv.name).append("] ");
        }
        // Only unregistered visible assets named Icon, or with names starting with Store or Star,
        // get this note. It adds nothing to the counters or to the suspect summary.
        if (!nv.registered && vis == View.VISIBLE && ("Icon".equals(nv.name) || nv.name.startsWith("Store") || nv.name.startsWith("Star"))) {
          Log.w(
              TAG,
              "phase="
                  + phase
                  + " NOTE_VISIBLE_UNREGISTERED asset="
                  + nv.name
                  + " (debugger flag only; check setXxxView)");
        }

        // Outline colour is yellow for unregistered assets, magenta for registered ones that are
        // outside, zero, clipped or in parent overflow, and green otherwise. Local, matrix,
        // content and window findings never turn an outline magenta.
        int color;
        if (!nv.registered) {
          color = Color.YELLOW;
        } else if (outside || zero || clipMismatch || hasParentOverflow) {
          color = Color.MAGENTA;
        } else {
          color = Color.GREEN;
        }
        // The outline uses the screen rect, so the overlay shows layout bounds rather than the
        // transformed draw bounds.
        overlay.add(new OverlayRect(nv.name, screen, color, 3f, false));
      }
    }

    // Geometry failures rank above suspicion: one registered outside asset gives FAIL_OUTSIDE even
    // if others are zero-size. Content overflow, window overflow and hidden assets do not feed
    // this result.
    String result =
        registeredOutsideCount > 0
            ? "FAIL_OUTSIDE"
            : registeredZeroCount > 0
                ? "FAIL_ZERO"
                : (registeredClippedCount > 0
                        || registeredParentOverflowCount > 0
                        || registeredLocalOutsideCount > 0
                        || registeredMatrixOutsideCount > 0)
                    ? "PASS_GEOM_BUT_SUSPECT"
                    : "PASS_GEOM";

    // Single-element arrays let the recursive tree walk add to counts that this method reads
    // afterwards.
    int[] treeOverflowCount = new int[] {0};
    int[] treeClipMismatchCount = new int[] {0};
    // Starts at the container itself at depth 0, so the container's own TREE line is always
    // logged.
    dumpViewTree(phase, nav, nav, navRect, 0, treeOverflowCount, treeClipMismatchCount);
    // The SDK dump prints its own summary line. Its counts are not merged into this pass's result.
    dumpSdkRegisteredAssets(phase, nav, navRect);
    dumpDisplayMetrics(phase, nav);

    Log.i(
        TAG,
        "SUMMARY layout="
            + layoutName
            + " phase="
            + phase
            + " registeredOutsideCount="
            + registeredOutsideCount
            + " outsideAssets="
            + (registeredOutsideCount == 0 ? "-" : registeredOutsideNames.toString())
            + " registeredZeroCount="
            + registeredZeroCount
            + " zeroAssets="
            + (registeredZeroCount == 0 ? "-" : registeredZeroNames.toString())
            + " clippedRegCount="
            + registeredClippedCount
            + " clippedAssets="
            + (registeredClippedCount == 0 ? "-" : registeredClippedNames.toString())
            + " parentOverflowRegCount="
            + registeredParentOverflowCount
            + " parentOverflowAssets="
            + (registeredParentOverflowCount == 0 ? "-" : registeredParentOverflowNames.toString())
            + " localOutsideRegCount="
            + registeredLocalOutsideCount
            + " localOutsideAssets="
            + (registeredLocalOutsideCount == 0 ? "-" : registeredLocalOutsideNames.toString())
            + " matrixOutsideRegCount="
            + registeredMatrixOutsideCount
            + " matrixOutsideAssets="
            + (registeredMatrixOutsideCount == 0 ? "-" : registeredMatrixOutsideNames.toString())
            + " treeOutsideCount="
            + treeOverflowCount[0]
            + " treeClipMismatchCount="
            + treeClipMismatchCount[0]
            + " result="
            + result);
    // Logged at warn level only when at least one tag was collected; otherwise an info line says
    // none.
    if (suspectLine.length() > 0) {
      Log.w(TAG, "SUSPECT_SUMMARY layout=" + layoutName + " phase=" + phase + " " + suspectLine.toString().trim());
    } else {
      Log.i(TAG, "SUSPECT_SUMMARY layout=" + layoutName + " phase=" + phase + " none");
    }
    Log.i(TAG, "======== END " + layoutName + " phase=" + phase + " ========");

    // Only the last phase attaches the overlay, so each inspect call adds at most one, reflecting
    // the latest geometry.
    if ("T300".equals(phase)) {
      // problemCount is the sum of the outside, zero, clipped and parent-overflow counts; the
      // local and matrix counts are left out. For example, one outside asset and two clipped ones
      // give 3.
      attachOverlay(
          nav,
          overlay,
          layoutName + " " + result,
          registeredOutsideCount + registeredZeroCount + registeredClippedCount + registeredParentOverflowCount);
    }
  }

  /**
   * Produces a comma-separated list with no separator before the first name. A repeated name is
   * appended again.
   */
  private static void appendName(StringBuilder sb, String name) {
    if (sb.length() > 0) sb.append(',');
    sb.append(name);
  }

  /**
   * Removes every earlier BoundsOverlay child, iterating from the end so removals do not shift
   * indices still to be visited. It then adds a fresh full-size overlay, so repeated inspect calls
   * on one view do not stack overlays.
   */
  private static void attachOverlay(
      NativeAdView nav, List<OverlayRect> rects, String summary, int problemCount) {
    Context ctx = nav.getContext();
    for (int i = nav.getChildCount() - 1; i >= 0; i--) {
      if (nav.getChildAt(i) instanceof BoundsOverlay) {
        nav.removeViewAt(i);
      }
    }
    BoundsOverlay overlay = new BoundsOverlay(ctx);
    overlay.setData(rects, summary, problemCount);
    // FrameLayout parameters match the NativeAdView, which extends FrameLayout in the Google
    // Mobile Ads SDK.
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    nav.addView(overlay, lp);
    // bringToFront moves the overlay to the end of the child order so it draws after, and above,
    // the assets.
    overlay.bringToFront();
  }

  /** Ancestor chain: clipChildren / padding overflow root-cause. */
  private static void logAncestorChain(
      String phase, String assetName, View asset, NativeAdView nav, Rect assetScreen) {
    // Logs the asset's own rect first, then one ANCESTOR line per parent. Each line compares the
    // asset against the parent's full bounds and against its padded content box.
    Log.i(
        TAG,
        "phase="
            + phase
            + " ANCESTOR_CHAIN asset="
            + assetName
            + " child=["
            + assetScreen.left
            + ","
            + assetScreen.top
            + ","
            + assetScreen.right
            + ","
            + assetScreen.bottom
            + "] size="
            + assetScreen.width()
            + "x"
            + assetScreen.height());
    View cur = asset;
    int depth = 0;
    // The walk stops after logging the container, at a parent that is not a View such as the view
    // root, or once depth passes 20. That caps the walk at 21 ancestors, d=0 to d=20.
    while (cur != null) {
      ViewParent parent = cur.getParent();
      if (!(parent instanceof View)) break;
      cur = (View) parent;
      int[] loc = new int[2];
      cur.getLocationOnScreen(loc);
      Rect curScreen = new Rect(loc[0], loc[1], loc[0] + cur.getWidth(), loc[1] + cur.getHeight());
      // The content box is the parent's bounds shrunk by its padding. For example, a parent at
      // [0,0,400,200] with 16 px padding on each side gives [16,16,384,184], and an asset starting
      // at left 10 then has padL=6.
      Rect curContent =
          new Rect(
              loc[0] + cur.getPaddingLeft(),
              loc[1] + cur.getPaddingTop(),
              loc[0] + cur.getWidth() - cur.getPaddingRight(),
              loc[1] + cur.getHeight() - cur.getPaddingBottom());
      int screenL = Math.max(0, curScreen.left - assetScreen.left);
      int screenT = Math.max(0, curScreen.top - assetScreen.top);
      int screenR = Math.max(0, assetScreen.right - curScreen.right);
      int screenB = Math.max(0, assetScreen.bottom - curScreen.bottom);
      int padL = Math.max(0, curContent.left - assetScreen.left);
      int padT = Math.max(0, curContent.top - assetScreen.top);
      int padR = Math.max(0, assetScreen.right - curContent.right);
      int padB = Math.max(0, assetScreen.bottom - curContent.bottom);
      boolean clipChildren = cur instanceof ViewGroup && ((ViewGroup) cur).getClipChildren();
      // A parent that is not a ViewGroup prints clipToPadding=1 and clipChildren=0.
      boolean clipPadding =
          !(cur instanceof ViewGroup)
              || ((ViewGroup) cur).getClipToPadding();
      Log.i(
          TAG,
          "phase="
              + phase
              + " ANCESTOR asset="
              + assetName
              + " d="
              + depth
              + " id="
              + safeId(cur)
              + " class="
              + cur.getClass().getSimpleName()
              + " screen=["
              + curScreen.left
              + ","
              + curScreen.top
              + ","
              + curScreen.right
              + ","
              + curScreen.bottom
              + "]"
              + " content=["
              + curContent.left
              + ","
              + curContent.top
              + ","
              + curContent.right
              + ","
              + curContent.bottom
              + "]"
              + " pad=("
              + cur.getPaddingLeft()
              + ","
              + cur.getPaddingTop()
              + ","
              + cur.getPaddingRight()
              + ","
              + cur.getPaddingBottom()
              + ")"
              + " clipChildren="
              + (clipChildren ? 1 : 0)
              + " clipToPadding="
              + (clipPadding ? 1 : 0)
              + " screenOverflow=("
              + screenL
              + ","
              + screenT
              + ","
              + screenR
              + ","
              + screenB
              + ")"
              + " contentOverflow=("
              + padL
              + ","
              + padT
              + ","
              + padR
              + ","
              + padB
              + ")"
              + " trans=("
              + cur.getTranslationX()
              + ","
              + cur.getTranslationY()
              + ")"
              + " scale=("
              + cur.getScaleX()
              + ","
              + cur.getScaleY()
              + ")");
      // The break comes after logging, so the container's own line is included.
      if (cur == nav) break;
      depth++;
      if (depth > 20) break;
    }
  }

  /**
   * TextView.Layout maxLineOverflow — text 超出控件（裁切容器内）时 global bounds 可能仍 inside。
   */
  private static void logTextMetrics(String phase, String assetName, View asset) {
    // Any asset that is not a TextView logs nothing here.
    if (!(asset instanceof TextView)) return;
    TextView tv = (TextView) asset;
    // getLayout is null before the TextView has been laid out. No line details are then logged and
    // maxLineW stays 0, so the overflow check below cannot fire.
    Layout layout = tv.getLayout();
    float maxLineW = 0f;
    StringBuilder lines = new StringBuilder();
    if (layout != null) {
      // maxLineW ends as the widest line in pixels; each line's ellipsis count shows how many
      // characters were replaced by an ellipsis.
      for (int i = 0; i < layout.getLineCount(); i++) {
        float w = layout.getLineWidth(i);
        if (w > maxLineW) maxLineW = w;
        int ellipsis = layout.getEllipsisCount(i);
        if (lines.length() > 0) lines.append(';');
        lines
            .append("L")
            .append(i)
            .append("={w=")
            .append(w)
            .append(" left=")
            .append(layout.getLineLeft(i))
            .append(" right=")
            .append(layout.getLineRight(i))
            .append(" ellipsis=")
            .append(ellipsis)
            .append("}");
      }
    }
    CharSequence text = tv.getText();
    int viewW = tv.getWidth();
    // Compares against the full view width, padding included. For example, a 300 px wide view with
    // a 312.4 px line gives lineOverflowPx=12.
    int lineOverflowPx = Math.max(0, Math.round(maxLineW) - viewW);
    // The full text is logged with newlines turned into spaces, so each record stays on one log
    // line.
    Log.i(
        TAG,
        "phase="
            + phase
            + " TEXTMETRIC asset="
            + assetName
            + " textLen="
            + (text == null ? 0 : text.length())
            + " text=\""
            + (text == null
                ? ""
                : text.toString().replace('\n', ' '))
            + "\" viewW="
            + viewW
            + " pad=("
            + tv.getPaddingLeft()
            + ","
            + tv.getPaddingRight()
            + ")"
            + " paintTextSize="
            + tv.getTextSize()
            + " maxLineW="
            + maxLineW
            + " lineOverflowPx="
            + lineOverflowPx
            + " lines=["
            + lines
            + "]");
    // The half-pixel margin ignores fractional widths: a 300.4 px line in a 300 px view is not
    // flagged, but 300.6 px is.
    if (layout != null && maxLineW > viewW + 0.5f) {
      Log.w(
          TAG,
          "phase="
              + phase
              + " SUSPECT_TEXT_OVERFLOW asset="
              + assetName
              + " maxLineW="
              + maxLineW
              + " viewW="
              + viewW
              + " overflowPx="
              + Math.round(maxLineW - viewW));
    }
  }

  /**
   * Snapshot of one outline to draw. The constructor copies the Rect, so later changes to the
   * caller's Rect do not move the drawing.
   */
  private static final class OverlayRect {
    final String label;
    final Rect screenRect;
    final int color;
    final float stroke;
    final boolean isNav;

    public OverlayRect(String label, Rect screen, int color, float stroke, boolean isNav) {
      this.label = label;
      this.screenRect = new Rect(screen);
      this.color = color;
      this.stroke = stroke;
      this.isNav = isNav;
    }
  }

  /** Overlay drawn above asset views so overflow is visible. */
  private static final class BoundsOverlay extends View {
    /**
     * Shared by the outlines and the banner; style, width and colour are set before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<OverlayRect> rects = new ArrayList<>();
    private String layoutName = "";
    /**
     * Sum of the problem counts passed by attachOverlay; it selects the banner colour and is
     * printed in the banner text.
     */
    private int problemCount;
    /**
     * Reusable buffer for the overlay's own screen position, refreshed on every draw.
     */
    private final int[] selfLoc = new int[2];

    public BoundsOverlay(Context context) {
      super(context);
      setWillNotDraw(false);
      // A non-clickable, non-focusable overlay does not consume touches or focus meant for the ad
      // views beneath it.
      setClickable(false);
      setFocusable(false);
      textPaint.setColor(Color.WHITE);
      textPaint.setTextSize(28f);
      textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
    }

    /**
     * Keeps the given list reference as is and calls invalidate to request a redraw.
     */
    public void setData(List<OverlayRect> rects, String layoutName, int problemCount) {
      this.rects = rects;
      this.layoutName = layoutName;
      this.problemCount = problemCount;
      invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // The stored rects are in screen coordinates; subtracting the overlay's own screen position
      // turns them into canvas coordinates. For example, an overlay at screen y=300 and an asset
      // top at 420 draws at y=120.
      getLocationOnScreen(selfLoc);

      for (OverlayRect rect : rects) {
        int left = rect.screenRect.left - selfLoc[0];
        int top = rect.screenRect.top - selfLoc[1];
        int right = rect.screenRect.right - selfLoc[0];
        int bottom = rect.screenRect.bottom - selfLoc[1];

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rect.stroke);
        paint.setColor(rect.color);
        canvas.drawRect(left, top, right, bottom, paint);

        // Each label sits 4 px in from the left edge and 24 px below the top. It is clamped to at
        // least y=24, so a rect starting above the overlay still shows its label.
        canvas.drawText(rect.label, left + 4, Math.max(top + 24, 24), textPaint);
      }

      // The 48 px banner is filled with one colour when problemCount is zero and another
      // otherwise. It is drawn after the outlines, so it covers any that reach the top.
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(problemCount == 0 ? 0x88008800 : 0x88AA0000);
      canvas.drawRect(0, 0, getWidth(), 48, paint);
      canvas.drawText(
          layoutName + " outside=" + problemCount,
          12,
          34,
          textPaint);
    }
  }

  /**
   * Depth-first walk of the container's subtree. It counts every view outside the container or
   * clipped, and logs a TREE line for those views, for depths 0 to 2, for anything inside a
   * MediaView, and for classes whose names contain AdChoices, Media or ads. Nested and
   * unregistered views are counted too, so these counts can exceed the registered ones.
   */
  private static void dumpViewTree(
      String phase,
      NativeAdView nav,
      View view,
      Rect navRect,
      int depth,
      int[] overflowCount,
      int[] clipMismatchCount) {
    if (view == null) return;
    // Skips the overlay added by an earlier T300 pass, so it is neither counted nor logged.
    if (view instanceof BoundsOverlay) return;

    int[] loc = new int[2];
    view.getLocationOnScreen(loc);
    Rect screen = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    Rect global = new Rect();
    boolean gvOk = view.getGlobalVisibleRect(global);

    int overL = Math.max(0, navRect.left - screen.left);
    int overT = Math.max(0, navRect.top - screen.top);
    int overR = Math.max(0, screen.right - navRect.right);
    int overB = Math.max(0, screen.bottom - navRect.bottom);
    boolean zero = screen.width() <= 0 || screen.height() <= 0;
    boolean outside = !zero && (overL > 0 || overT > 0 || overR > 0 || overB > 0);
    // Unlike runInspect, a visible view with no visible rect at all is not counted as clipped
    // here, because gvOk must be true.
    boolean clipMismatch =
        !zero
            && gvOk
            && view.getVisibility() == View.VISIBLE
            && (global.width() < screen.width()
                || global.height() < screen.height()
                || global.left > screen.left
                || global.top > screen.top
                || global.right < screen.right
                || global.bottom < screen.bottom);
    if (outside) overflowCount[0]++;
    if (clipMismatch) clipMismatchCount[0]++;

    // Walks up from the view itself to the container, so a MediaView anywhere on that path, the
    // view included, sets inMedia.
    boolean inMedia = false;
    View parent = view;
    while (parent != null) {
      if (parent instanceof MediaView) {
        inMedia = true;
        break;
      }
      if (parent == nav || !(parent.getParent() instanceof View)) break;
      parent = (View) parent.getParent();
    }

    // getName is the fully qualified class name, so any class whose package path contains ads is
    // logged.
    if (outside
        || clipMismatch
        || depth <= 2
        || inMedia
        || view.getClass().getSimpleName().contains("AdChoices")
        || view.getClass().getSimpleName().contains("Media")
        || view.getClass().getName().contains("ads")) {
      Log.i(
          TAG,
          "phase="
              + phase
              + " TREE depth="
              + depth
              + " class="
              + view.getClass().getName()
              + " id="
              + safeId(view)
              + " vis="
              + (view.getVisibility() == View.VISIBLE
                  ? "VISIBLE"
                  : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE")
              + " screen=["
              + screen.left
              + ","
              + screen.top
              + ","
              + screen.right
              + ","
              + screen.bottom
              + "]"
              + " size="
              + screen.width()
              + "x"
              + screen.height()
              + " gvOk="
              + gvOk
              + " gv=["
              + global.left
              + ","
              + global.top
              + ","
              + global.right
              + ","
              + global.bottom
              + "]"
              + " overflow(L,T,R,B)=("
              + overL
              + ","
              + overT
              + ","
              + overR
              + ","
              + overB
              + ")"
              + " outside="
              + (outside ? 1 : 0)
              + " clipMismatch="
              + (clipMismatch ? 1 : 0));
    }

    // Recurses into every child whether or not this node was logged, including children of GONE
    // views.
    if (view instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) view;
      for (int i = 0; i < vg.getChildCount(); i++) {
        dumpViewTree(phase, nav, vg.getChildAt(i), navRect, depth + 1, overflowCount, clipMismatchCount);
      }
    }
  }

  /** Walk parents: reports the first parent whose bounds don't contain the child. */
  private static String dumpParentContainment(View child, NativeAdView nav, Rect childScreen) {
    // Walks from the child's parent up to and including the container, adding each ancestor to a
    // chain string. Returns null when every ancestor fully contains the child's screen rect.
    // Otherwise it returns the first failing ancestor's entry, with the chain as it stood at that
    // point. If the child is not under the container, the walk continues to the top of the
    // hierarchy.
    StringBuilder chain = new StringBuilder();
    String firstBad = null;
    View cur = child;
    while (cur != null && cur != nav) {
      ViewParent parentObj = cur.getParent();
      if (!(parentObj instanceof View)) break;
      View parent = (View) parentObj;
      cur = parent;
      int[] pLoc = new int[2];
      parent.getLocationOnScreen(pLoc);
      Rect pRect =
          new Rect(
              pLoc[0],
              pLoc[1],
              pLoc[0] + parent.getWidth(),
              pLoc[1] + parent.getHeight());
      int overL = Math.max(0, pRect.left - childScreen.left);
      int overT = Math.max(0, pRect.top - childScreen.top);
      int overR = Math.max(0, childScreen.right - pRect.right);
      int overB = Math.max(0, childScreen.bottom - pRect.bottom);
      // An ancestor fails on its full bounds alone, whether or not it clips its children.
      boolean bad = overL > 0 || overT > 0 || overR > 0 || overB > 0;
      boolean clipChildren = parent instanceof ViewGroup && ((ViewGroup) parent).getClipChildren();
      String entry =
          safeId(parent)
              + "/"
              + parent.getClass().getSimpleName()
              + " size="
              + pRect.width()
              + "x"
              + pRect.height()
              + " clipChildren="
              + (clipChildren ? 1 : 0)
              + " overflow(L,T,R,B)=("
              + overL
              + ","
              + overT
              + ","
              + overR
              + ","
              + overB
              + ")";
      if (chain.length() > 0) chain.append(" <- ");
      chain.append(entry);
      if (bad && firstBad == null) {
        firstBad =
            "FIRST_BAD="
                + entry
                + " childSize="
                + childScreen.width()
                + "x"
                + childScreen.height()
                + " childScreen=["
                + childScreen.left
                + ","
                + childScreen.top
                + ","
                + childScreen.right
                + ","
                + childScreen.bottom
                + "]"
                + " parentScreen=["
                + pRect.left
                + ","
                + pRect.top
                + ","
                + pRect.right
                + ","
                + pRect.bottom
                + "]"
                + " chain={"
                + chain
                + "}";
      }
    }
    // Returns null when no ancestor fails, which is the no-overflow signal for callers.
    return firstBad;
  }

  /** Walk parents: content rect (inside padding) overflow for clipToPadding containers. */
  private static String dumpContentContainment(View child, NativeAdView nav, Rect childScreen) {
    // Uses the same upward walk as dumpParentContainment but tests each ancestor's padded content
    // box, and counts a miss only when that ancestor clips to padding or clips children. For
    // example, a parent with 24 px left padding and a child starting 8 px inside its left edge
    // gives overL=16. Returns null when no such ancestor is found.
    View cur = child;
    String firstBad = null;
    while (cur != null && cur != nav) {
      ViewParent pObj = cur.getParent();
      if (!(pObj instanceof View)) break;
      View parent = (View) pObj;
      cur = parent;
      int[] pLoc = new int[2];
      parent.getLocationOnScreen(pLoc);
      Rect content =
          new Rect(
              pLoc[0] + parent.getPaddingLeft(),
              pLoc[1] + parent.getPaddingTop(),
              pLoc[0] + parent.getWidth() - parent.getPaddingRight(),
              pLoc[1] + parent.getHeight() - parent.getPaddingBottom());
      int overL = Math.max(0, content.left - childScreen.left);
      int overT = Math.max(0, content.top - childScreen.top);
      int overR = Math.max(0, childScreen.right - content.right);
      int overB = Math.max(0, childScreen.bottom - content.bottom);
      boolean bad = overL > 0 || overT > 0 || overR > 0 || overB > 0;
      boolean clipToPadding =
          !(parent instanceof ViewGroup) || ((ViewGroup) parent).getClipToPadding();
      boolean clipChildren = parent instanceof ViewGroup && ((ViewGroup) parent).getClipChildren();
      if (bad && (clipToPadding || clipChildren) && firstBad == null) {
        firstBad =
            "FIRST_BAD="
                + safeId(parent)
                + "/"
                + parent.getClass().getSimpleName()
                + " pad(L,T,R,B)=("
                + parent.getPaddingLeft()
                + ","
                + parent.getPaddingTop()
                + ","
                + parent.getPaddingRight()
                + ","
                + parent.getPaddingBottom()
                + ")"
                + " clipToPadding="
                + (clipToPadding ? 1 : 0)
                + " clipChildren="
                + (clipChildren ? 1 : 0)
                + " content=["
                + content.left
                + ","
                + content.top
                + ","
                + content.right
                + ","
                + content.bottom
                + "]"
                + " contentSize="
                + content.width()
                + "x"
                + content.height()
                + " overflow(L,T,R,B)=("
                + overL
                + ","
                + overT
                + ","
                + overR
                + ","
                + overB
                + ")"
                + " childScreen=["
                + childScreen.left
                + ","
                + childScreen.top
                + ","
                + childScreen.right
                + ","
                + childScreen.bottom
                + "]";
      }
    }
    return firstBad;
  }

  /**
   * gvDelta is the signed, unclamped difference between the full and visible rect on each edge;
   * positive values mean that edge is hidden. For example, screen [0,0,200,100] and visible
   * [0,0,150,100] give (0,0,50,0).
   */
  private static String describeClipChain(
      View asset, NativeAdView nav, Rect screen, Rect global) {
    String parentBad = dumpParentContainment(asset, nav, screen);
    return "gvDelta(L,T,R,B)=("
        + (global.left - screen.left)
        + ","
        + (global.top - screen.top)
        + ","
        + (screen.right - global.right)
        + ","
        + (screen.bottom - global.bottom)
        + ")"
        + (parentBad == null ? " parentContainment=OK" : " " + parentBad);
  }

  /**
   * Logs the window's visible display frame, the container's rect in window coordinates, and how
   * far the container's screen rect reaches past that frame on each edge. Any exception is caught
   * and its message logged, so the pass continues.
   */
  private static void dumpWindowFrames(String phase, NativeAdView nav, Rect navRect) {
    try {
      Rect winVisible = new Rect();
      nav.getWindowVisibleDisplayFrame(winVisible);
      int[] loc = new int[2];
      nav.getLocationInWindow(loc);
      Rect navInWin =
          new Rect(loc[0], loc[1], loc[0] + nav.getWidth(), loc[1] + nav.getHeight());
      // Each value is clamped at zero. For example, a frame bottom of 2200 and a container bottom
      // of 2260 give beyondB=60.
      int beyondR = Math.max(0, navRect.right - winVisible.right);
      int beyondB = Math.max(0, navRect.bottom - winVisible.bottom);
      int beyondL = Math.max(0, winVisible.left - navRect.left);
      int beyondT = Math.max(0, winVisible.top - navRect.top);
      Log.i(
          TAG,
          "phase="
              + phase
              + " WIN_VISIBLE=["
              + winVisible.left
              + ","
              + winVisible.top
              + ","
              + winVisible.right
              + ","
              + winVisible.bottom
              + "] size="
              + winVisible.width()
              + "x"
              + winVisible.height()
              + " navInWindow=["
              + navInWin.left
              + ","
              + navInWin.top
              + ","
              + navInWin.right
              + ","
              + navInWin.bottom
              + "]"
              + " navBeyondVisible(L,T,R,B)=("
              + beyondL
              + ","
              + beyondT
              + ","
              + beyondR
              + ","
              + beyondB
              + ")");
    } catch (Throwable t) {
      Log.w(TAG, "phase=" + phase + " WIN_VISIBLE failed: " + t.getMessage());
    }
  }

  private static void dumpDisplayMetrics(String phase, View anchor) {
    // Reads metrics from the anchor's Resources, so the values follow that view's context
    // configuration.
    DisplayMetrics dm = anchor.getResources().getDisplayMetrics();
    Log.i(
        TAG,
        "phase="
            + phase
            + " DISPLAY "
            + "density="
            + dm.density
            + " densityDpi="
            + dm.densityDpi
            + " scaledDensity="
            + dm.scaledDensity
            + " widthPx="
            + dm.widthPixels
            + " heightPx="
            + dm.heightPixels
            + " xdpi="
            + dm.xdpi
            + " ydpi="
            + dm.ydpi);
  }

  /** SDK getters reflectively (covers any current/future registration names). */
  private static void dumpSdkRegisteredAssets(
      String phase, NativeAdView nav, Rect navRect) {
    // Insertion order fixes the log order: the ten named getters first, then any extra getters
    // found by reflection.
    LinkedHashMap<String, View> sdkViews = new LinkedHashMap<>();
    sdkViews.put("sdk_headline", nav.getHeadlineView());
    sdkViews.put("sdk_body", nav.getBodyView());
    sdkViews.put("sdk_cta", nav.getCallToActionView());
    sdkViews.put("sdk_icon", nav.getIconView());
    sdkViews.put("sdk_image", nav.getImageView());
    sdkViews.put("sdk_media", nav.getMediaView());
    sdkViews.put("sdk_price", nav.getPriceView());
    sdkViews.put("sdk_star", nav.getStarRatingView());
    sdkViews.put("sdk_store", nav.getStoreView());
    sdkViews.put("sdk_advertiser", nav.getAdvertiserView());

    try {
      // getMethods lists public methods, inherited ones included. The filters keep only
      // zero-argument, View-returning getXxxView methods that NativeAdView declares itself.
      Method[] methods = NativeAdView.class.getMethods();
      for (Method m : methods) {
        if (m.getParameterTypes().length != 0) continue;
        if (!View.class.isAssignableFrom(m.getReturnType())) continue;
        String name = m.getName();
        if (!name.startsWith("get") || !name.endsWith("View")) continue;
        // Getters inherited from View, such as getRootView, return no SDK asset.
        if (m.getDeclaringClass() != NativeAdView.class) continue;
        String key = "sdk_" + name;
        // Reflected keys use the raw method name, such as sdk_getHeadlineView, not the short names
        // above. This check therefore only skips duplicate reflected names; the value check below
        // catches views already listed.
        if (sdkViews.containsKey(key)) continue;
        Object v = m.invoke(nav);
        // A view already listed, under its named getter, is not audited twice.
        if (v instanceof View && !sdkViews.containsValue(v)) {
          sdkViews.put(key, (View) v);
        }
      }
    } catch (Throwable t) {
      // A reflection failure stops the scan but keeps what was already added, and the audit
      // continues.
      Log.w(TAG, "phase=" + phase + " reflect getters failed: " + t.getMessage());
    }

    int sdkOutside = 0;
    int sdkClipped = 0;
    int sdkContentOverflow = 0;
    StringBuilder suspectNames = new StringBuilder();

    // The outside test matches runInspect, but clipped here needs neither VISIBLE nor a nonzero
    // size. Parent containment is not checked for these views.
    for (Map.Entry<String, View> e : sdkViews.entrySet()) {
      View v = e.getValue();
      // A null entry means no view is set under that getter; it is logged and not counted.
      if (v == null) {
        Log.i(TAG, "phase=" + phase + " SDK_ASSET name=" + e.getKey() + " view=NULL");
        continue;
      }
      int[] loc = new int[2];
      v.getLocationOnScreen(loc);
      Rect screen =
          new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
      Rect global = new Rect();
      boolean gvOk = v.getGlobalVisibleRect(global);
      int overL = Math.max(0, navRect.left - screen.left);
      int overT = Math.max(0, navRect.top - screen.top);
      int overR = Math.max(0, screen.right - navRect.right);
      int overB = Math.max(0, screen.bottom - navRect.bottom);
      boolean outside =
          screen.width() > 0 && screen.height() > 0
              && (overL > 0 || overT > 0 || overR > 0 || overB > 0);
      boolean clipped =
          gvOk
              && (global.width() < screen.width()
                  || global.height() < screen.height()
                  || global.left > screen.left
                  || global.top > screen.top
                  || global.right < screen.right
                  || global.bottom < screen.bottom);
      String contentBad = dumpContentContainment(v, nav, screen);
      boolean contentOverflow = contentBad != null;
      String vis =
          v.getVisibility() == View.VISIBLE
              ? "VISIBLE"
              : v.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE";
      Log.i(
          TAG,
          "phase="
              + phase
              + " SDK_ASSET name="
              + e.getKey()
              + " id="
              + safeId(v)
              + " class="
              + v.getClass().getSimpleName()
              + " vis="
              + vis
              + " screen=["
              + screen.left
              + ","
              + screen.top
              + ","
              + screen.right
              + ","
              + screen.bottom
              + "] size="
              + screen.width()
              + "x"
              + screen.height()
              + " gvOk="
              + gvOk
              + " gv=["
              + global.left
              + ","
              + global.top
              + ","
              + global.right
              + ","
              + global.bottom
              + "] navOverflow=("
              + overL
              + ","
              + overT
              + ","
              + overR
              + ","
              + overB
              + ") outside="
              + (outside ? 1 : 0)
              + " clipped="
              + (clipped ? 1 : 0)
              + " contentOverflow="
              + (contentOverflow ? 1 : 0));
      // An asset with several findings is listed once in the bad list but adds to each matching
      // counter.
      if (outside || clipped || contentOverflow) {
        Log.w(
            TAG,
            "phase="
                + phase
                + " SUSPECT_SDK_ASSET name="
                + e.getKey()
                + " outside="
                + (outside ? 1 : 0)
                + " clipped="
                + (clipped ? 1 : 0)
                + " contentOverflow="
                + (contentOverflow ? 1 : 0)
                + (contentBad == null ? "" : " " + contentBad));
        if (suspectNames.length() > 0) suspectNames.append(',');
        suspectNames.append(e.getKey());
      }
      if (outside) sdkOutside++;
      if (clipped) sdkClipped++;
      if (contentOverflow) sdkContentOverflow++;

      // Only headline, call to action, icon and media get the ancestor and text dumps here. A view
      // also passed to inspect as registered is therefore walked twice in the same pass.
      if ("sdk_headline".equals(e.getKey())
          || "sdk_cta".equals(e.getKey())
          || "sdk_icon".equals(e.getKey())
          || "sdk_media".equals(e.getKey())) {
        logAncestorChain(phase, e.getKey(), v, nav, screen);
        logTextMetrics(phase, e.getKey(), v);
      }
    }
    Log.i(
        TAG,
        "phase="
            + phase
            + " SDK_ASSET_SUMMARY outside="
            + sdkOutside
            + " clipped="
            + sdkClipped
            + " contentOverflow="
            + sdkContentOverflow
            + " bad="
            + (suspectNames.length() == 0 ? "-" : suspectNames.toString()));
  }

  /**
   * Resolves the id to its resource entry name. An id with no resource entry, such as one from
   * View.generateViewId, makes getResourceEntryName throw, and the raw number is returned instead.
   */
  private static String safeId(View v) {
    try {
      if (v.getId() == View.NO_ID) return "NO_ID";
      return v.getResources().getResourceEntryName(v.getId());
    } catch (Exception e) {
      return String.valueOf(v.getId());
    }
  }

  /**
   * Reads only the first line and ignores surrounding whitespace. An empty file gives null and
   * counts as off; a missing or unreadable file also counts as off.
   */
  private static boolean fileEqualsOne(String path) {
    try {
      BufferedReader br = new BufferedReader(new FileReader(path));
      String line = br.readLine();
      br.close();
      return line != null && line.trim().equals("1");
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * File.exists can throw SecurityException; any exception counts as absent.
   */
  private static boolean fileExists(String path) {
    try {
      return new File(path).exists();
    } catch (Exception e) {
      return false;
    }
  }
}
