package belvirex.pop.bubblegames.customads;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 디버그: /data/local/tmp/native_skip_assets.txt 첫 줄의 shortName(콤마·공백 구분)을
 * 등록에서 제외. 파일이 없거나 비어 있으면 전부 등록.
 */
public final class NativeAssetSkipMask {
    private static final String TAG = "NativeSkipMask";
    private static final String PATH = "/data/local/tmp/native_skip_assets.txt";

    private NativeAssetSkipMask() {
    }

    /** 호출마다 파일을 읽어 Set 반환. 빈 set = skip 없음. */
    public static Set<String> load() {
        HashSet<String> skip = new HashSet<>();
        try {
            // A missing or unreadable file throws into the catch below, which returns the empty
            // set so everything registers.
            BufferedReader br = new BufferedReader(new FileReader(PATH));
            // Only the first line is read; anything after it is ignored.
            String line = br.readLine();
            br.close();
            if (line == null || line.trim().isEmpty()) {
                Log.i(TAG, "empty mask (register all)");
                return skip;
            }
            // A leading separator yields an empty first token, which the isEmpty check discards.
            for (String tok : line.split("[,\\s]+")) {
                if (tok != null) {
                    // Lowercased with Locale.US to match shouldSkip, so the comparison ignores
                    // case.
                    String t = tok.trim().toLowerCase(Locale.US);
                    if (!t.isEmpty()) skip.add(t);
                }
            }
            Log.i(TAG, "skip=" + skip);
        } catch (Exception e) {
            Log.i(TAG, "no mask file (register all)");
        }
        return skip;
    }

    /** skip set에 shortName이 있으면 true (등록 생략). */
    public static boolean shouldSkip(Set<String> skip, String shortName) {
        // A null set means no skip.
        return skip != null && skip.contains(shortName.toLowerCase(Locale.US));
    }
}
