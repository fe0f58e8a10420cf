/*
 * Extends media3's DASH manifest parser to change ContentProtection parsing, add a role mapping
 * and track availabilityTimeOffset per XML scope. parse replaces a layered
 * AvailabilityOffsetStack. The period, adaptation set, representation and segment overrides each
 * push a layer before delegating to the superclass and pop it afterwards, so an offset read inside
 * an element reaches its descendants and is dropped when the element ends. parseContentProtection
 * builds DrmInitData scheme data, and buildRepresentation reports representations of unexpected
 * types to the SourceWarningListener.
 */
package com.bitmovin.player.core.dash3;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.media3.exoplayer.dash.manifest.AdaptationSet;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;
import androidx.media3.exoplayer.dash.manifest.Descriptor;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.Representation;
import androidx.media3.exoplayer.dash.manifest.SegmentBase;

import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.core.diagnostics.SourceWarningListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Label;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.media3.common.util.Log;
import androidx.media3.common.util.XmlPullParserUtil;

public class BitmovinDashManifestParser extends DashManifestParser {

    private static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(BitmovinDashManifestParser.class);

    /**
     * Receives General warnings about unexpected representation types and unparseable pssh data.
     */
    private final SourceWarningListener eventListener;
    /**
     * Hex digit counts of the five dash-separated UUID groups; formatUuid inserts a dash after
     * every group except the last.
     */
    private static int[] uuidGroupSizes = { 8, 4, 4, 4, 12 };

    /**
     * Replaced on every parse, so one parser instance keeps no offsets between manifests. media3
     * 1.8.0 attaches availabilityTimeOffset to the segment bases itself, so nothing reads these
     * scoped offsets any more.
     */
    private AvailabilityOffsetStack offsetStack = new AvailabilityOffsetStack();

    public BitmovinDashManifestParser(SourceWarningListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Turns a 32-digit hex key ID into the dashed 8-4-4-4-12 form that UUID.fromString accepts;
     * null passes through, and any string already containing a dash is returned as is.
     */
    private String formatUuid(String uuid) {
        if (uuid == null) {
            return null;
        } else if (uuid.contains("-")) {
            // Already formatted
            return uuid;
        }
        StringBuilder builder = new StringBuilder(uuid);
        // Each insert shifts later characters right, so the next position adds the group size plus
        // one for the dash just placed: dashes land at 8, 13, 18 and 23, turning
        // 0123456789abcdef0123456789abcdef into 01234567-89ab-cdef-0123-456789abcdef.
        int offset = uuidGroupSizes[0];
        for (int i = 1; i < uuidGroupSizes.length; i++) {
            builder.insert(offset, '-');
            offset += uuidGroupSizes[i] + 1;
        }
        return builder.toString();
    }

    /**
     * media3 1.8.0 keeps availabilityTimeOffset on its own segment bases
     * (MultiSegmentBase.availabilityTimeOffsetUs), and its representation info and segment
     * list/template classes are final, so representations stay media3's own.
     */
    @Override
    protected Representation buildRepresentation(RepresentationInfo representationInfo, String contentId, List<Label> labels, String containerMimeType, ArrayList<DrmInitData.SchemeData> drmSchemeDatas, ArrayList<Descriptor> inbandEventStreams) {
        Representation representation = super.buildRepresentation(representationInfo, contentId, labels, containerMimeType, drmSchemeDatas, inbandEventStreams);

        // A representation that is neither single- nor multi-segment is still returned, but the
        // listener and the log get a warning.
        if (!(representation instanceof Representation.SingleSegmentRepresentation) && !(representation instanceof Representation.MultiSegmentRepresentation)) {
            String message = "Unknown Representation type. Some features may not work properly.";
            this.eventListener.onWarning(SourceWarningCode.General, message);
            logger.warn(message);
        }

        return representation;
    }

    @Override
    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, SegmentBase segmentBase, long periodDuration, long mediaPresentationDuration, long availabilityStartTime, long availabilityEndTime, long timeShiftBufferDepthUs, boolean segmentAvailabilityConsistent) throws IOException, XmlPullParserException {
        // Each adaptation set gets its own offset layer, so offsets read among its children stop
        // applying once it ends. Without try/finally an exception leaves the layer pushed; parse
        // replaces the stack before the next manifest.
        offsetStack.push();
        AdaptationSet adaptationSet = super.parseAdaptationSet(xpp, parentBaseUrls, segmentBase, periodDuration, mediaPresentationDuration, availabilityStartTime, availabilityEndTime, timeShiftBufferDepthUs, segmentAvailabilityConsistent);
        offsetStack.pop();
        return adaptationSet;
    }

    @Override
    protected List<BaseUrl> parseBaseUrl(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, boolean segmentAvailabilityConsistent) throws IOException, XmlPullParserException {
        // A BaseURL writes into the current innermost layer without pushing one, so its offset
        // stays in force for the rest of the enclosing element; a missing attribute keeps the
        // inherited value.
        long availabilityOffset = parseAvailabilityOffset(xpp, offsetStack.getOffset());
        offsetStack.setOffset(availabilityOffset);
        return super.parseBaseUrl(xpp, parentBaseUrls, segmentAvailabilityConsistent);
    }

    @Override
    protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp) throws IOException, XmlPullParserException {
        // schemeType is set only for the mp4protection scheme, and the returned SchemeData stays
        // null unless some step below settles on a UUID.
        String schemeType = null;
        String licenseServerUrl = null;
        byte[] data = null;
        UUID uuid = null;
        DrmInitData.SchemeData data2 = null;

        String schemeIdUri = xpp.getAttributeValue(null,"schemeIdUri");
        if(schemeIdUri != null){
            // The scheme URI is matched ignoring ASCII case. The two urn:uuid cases pick media3's
            // PlayReady and Widevine constants; other schemes leave uuid null unless a pssh child
            // supplies one.
            String lowerCasedUri = com.google.common.base.Ascii.toLowerCase(schemeIdUri);
            switch (lowerCasedUri) {
                case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
                    uuid = C.PLAYREADY_UUID;
                    break;
                case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
                    uuid = C.WIDEVINE_UUID;
                    break;
                case "urn:mpeg:dash:mp4protection:2011":
                    schemeType = xpp.getAttributeValue(null, "value");
                    String defaultKid = XmlPullParserUtil.getAttributeValueIgnorePrefix(xpp, "default_KID");
                    if (!TextUtils.isEmpty(defaultKid)) {
                        String[] defaultKids = defaultKid.split("\\s+");
                        // Only a lone key ID is reformatted here; with several IDs the joined
                        // string stays as written and each part is formatted in the loop below.
                        if (defaultKids.length == 1) {
                            // A single key ID without dashes is formatted as a UUID
                            defaultKid = formatUuid(defaultKid);
                        }
                        // When this passes, each key ID is formatted and parsed, with
                        // UUID.fromString throwing on a malformed one. A common-scheme PSSH box
                        // listing all of them is built now, and since data is then non-null, the
                        // pssh and mspr:pro branches below skip it.
                        if (defaultKid != null && !"00000000-0000-0000-0000-000000000000".equals(defaultKid)) {
                            UUID[] defaultKIDs = new UUID[defaultKids.length];
                            for (int i = 0; i < defaultKids.length; i++) {
                                defaultKIDs[i] = UUID.fromString(formatUuid(defaultKids[i]));
                            }
                            uuid = C.COMMON_PSSH_UUID;
                            data = androidx.media3.extractor.mp4.PsshAtomUtil.buildPsshAtom(uuid, defaultKIDs, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Reads child events until the ContentProtection end tag, skipping unrecognised elements
        // together with their subtrees.
        do {
            xpp.next();
            // A later ms:laurl element overwrites the license URL taken from an earlier one.
            if (XmlPullParserUtil.isStartTag(xpp,"ms:laurl")) {
                licenseServerUrl = xpp.getAttributeValue(null,"licenseUrl");
            } else if (data == null && XmlPullParserUtil.isStartTagIgnorePrefix(xpp, "pssh") && xpp.next() == 4) {
                data = Base64.decode(xpp.getText(), 0);
                uuid = androidx.media3.extractor.mp4.PsshAtomUtil.parseUuid(data);
                // PsshAtomUtil could not read the box, so its bytes are dropped and a later pssh
                // element may still be taken.
                if (uuid == null) {
                    String message = "";
                    this.eventListener.onWarning(SourceWarningCode.General, message);
                    Log.i("BitmovinDashManifestParser", "Skipping malformed cenc:pssh data");
                    data = null;
                }
            } else if (data == null && C.PLAYREADY_UUID.equals(uuid) && XmlPullParserUtil.isStartTag(xpp, "mspr:pro") && xpp.next() == 4) {
                data = androidx.media3.extractor.mp4.PsshAtomUtil.buildPsshAtom(C.PLAYREADY_UUID, Base64.decode(xpp.getText(), 0));
            } else {
                DashManifestParser.maybeSkipTag(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));

        // Scheme data is always tagged video/mp4 and may carry a null license URL or null init
        // data.
        if (uuid != null) {
            data2 = new DrmInitData.SchemeData(uuid, licenseServerUrl, "video/mp4", data);
        }

        return Pair.create(schemeType, data2);
    }

    @Override
    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, long startTime, long availabilityStartTime, long timeOffsetStart, long timeOffsetEnd, boolean isLive) throws IOException, XmlPullParserException {
        // Period scope is bracketed the same way as adaptation sets, with a push before the
        // superclass parses the period and a pop after.
        offsetStack.push();
        Pair<Period, Long> period = super.parsePeriod(xpp, parentBaseUrls, startTime, availabilityStartTime, timeOffsetStart, timeOffsetEnd, isLive);
        offsetStack.pop();
        return period;
    }

    @Override
    protected RepresentationInfo parseRepresentation(XmlPullParser xpp, List<BaseUrl> parentBaseUrls, String mimeType, String codecs, String supplementalCodecs, String supplementalProfiles, int width, int height, float frameRate, int audioChannels, int audioSamplingRate, String language, List<Descriptor> roleDescriptors, List<Descriptor> accessibilityDescriptors, List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties, SegmentBase segmentBase, long periodDurationMs, long periodDurationMs2, long availabilityStartTime, long availabilityEndTime, long timeShiftBufferDepthUs, boolean segmentAvailabilityConsistent) throws IOException, XmlPullParserException {
        // A representation gets its own layer, so offsets read in its BaseURL or segment elements
        // do not carry over to sibling representations.
        offsetStack.push();
        RepresentationInfo representation = super.parseRepresentation(xpp, parentBaseUrls, mimeType, codecs, supplementalCodecs, supplementalProfiles, width, height, frameRate, audioChannels, audioSamplingRate, language, roleDescriptors, accessibilityDescriptors, essentialProperties, supplementalProperties, segmentBase, periodDurationMs, periodDurationMs2, availabilityStartTime, availabilityEndTime, timeShiftBufferDepthUs, segmentAvailabilityConsistent);
        offsetStack.pop();
        return representation;
    }

    @Override
    protected int parseRoleFlagsFromDashRoleScheme(String schemeIdUri) {
        // Null and unrecognised scheme values fall through to the superclass mapping.
        if (schemeIdUri == null) {
            return super.parseRoleFlagsFromDashRoleScheme(schemeIdUri);
        }

        switch (schemeIdUri) {
            // Both spellings return the same fixed role-flag value instead of the superclass
            // result.
            case "forced_subtitle":
            case "forced-subtitle":
                return 1048576;
        }

        return super.parseRoleFlagsFromDashRoleScheme(schemeIdUri);
    }

    @Override
    protected SegmentBase.SingleSegmentBase parseSegmentBase(XmlPullParser xpp, SegmentBase.SingleSegmentBase parent) throws IOException, XmlPullParserException {
        // Segment elements push a layer before reading their own availabilityTimeOffset, so the
        // value covers only this element and its children and falls back to the enclosing one when
        // absent.
        offsetStack.push();
        long availabilityOffset = parseAvailabilityOffset(xpp, offsetStack.getOffset());
        offsetStack.setOffset(availabilityOffset);
        SegmentBase.SingleSegmentBase segmentBase = super.parseSegmentBase(xpp, parent);
        offsetStack.pop();
        return segmentBase;

    }

    @Override
    protected SegmentBase.SegmentList parseSegmentList(XmlPullParser xpp, SegmentBase.SegmentList parent, long timescale, long availabilityEndTime, long presentationTimeOffset, long startNumber, long timeShiftBufferDepthUs) throws IOException, XmlPullParserException {
        offsetStack.push();
        // Same push, read, set and pop sequence as parseSegmentBase.
        long newAvailabilityOffset = parseAvailabilityOffset(xpp, offsetStack.getOffset());
        offsetStack.setOffset(newAvailabilityOffset);
        SegmentBase.SegmentList segmentList = super.parseSegmentList(xpp, parent, timescale, availabilityEndTime, presentationTimeOffset, startNumber, timeShiftBufferDepthUs);
        offsetStack.pop();
        return segmentList;
    }

    @Override
    protected SegmentBase.SegmentTemplate parseSegmentTemplate(XmlPullParser xpp, SegmentBase.SegmentTemplate parent, List<Descriptor> segmentTimeline, long timescale, long startNumber, long duration, long availabilityTimeOffsetUs, long timeShiftBufferDepthUs) throws IOException, XmlPullParserException {
        offsetStack.push();
        // The superclass still receives availabilityTimeOffsetUs from its caller; the stacked
        // value is not passed in.
        long newAvailabilityOffset = parseAvailabilityOffset(xpp, offsetStack.getOffset());
        offsetStack.setOffset(newAvailabilityOffset);
        SegmentBase.SegmentTemplate segmentTemplate = super.parseSegmentTemplate(xpp, parent, segmentTimeline, timescale, startNumber, duration, availabilityTimeOffsetUs, timeShiftBufferDepthUs);
        offsetStack.pop();
        return segmentTemplate;
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        // A new stack for each call drops layers left by an earlier parse, including ones an
        // exception left pushed, and the root starts at C.TIME_UNSET.
        offsetStack = new AvailabilityOffsetStack();
        offsetStack.setOffset(C.TIME_UNSET);
        return super.parse(uri, inputStream);
    }

    private static long parseAvailabilityOffset(XmlPullParser xpp, long currentValue) {
        // A missing attribute returns the inherited value, so it never clears an offset set in an
        // outer scope.
        long offsetUs = parseOptionalTimeOffset(xpp, "availabilityTimeOffset", C.TIME_UNSET);
        return offsetUs == C.TIME_UNSET ? currentValue : offsetUs;
    }

    protected static long parseOptionalTimeOffset(
            XmlPullParser xpp, String name, long defaultValueUs) {
        String timeOffset = xpp.getAttributeValue(null, name);
        if ("INF".equals(timeOffset)) {
            return Long.MAX_VALUE;
        }
        // Values are seconds: 1.5 becomes 1,500,000 microseconds, and the cast truncates any
        // fraction of a microsecond. INF maps to Long.MAX_VALUE, an absent attribute returns
        // defaultValueUs, and a non-numeric value makes Double.parseDouble throw
        // NumberFormatException.
        return timeOffset != null ? (long) (1_000_000 * Double.parseDouble(timeOffset)) : defaultValueUs;
    }

    /**
     * One layer of the offset stack, holding an offset in microseconds that starts as
     * C.TIME_UNSET.
     */
    private abstract static class AvailabilityOffsetState {
        protected long offsetUs;

        public AvailabilityOffsetState() {
            this.offsetUs = C.TIME_UNSET;
        }

        public abstract long getOffset();
        public abstract void push();
        public abstract void setOffset(long offset);
        public abstract boolean pop();
    }

    /**
     * A singly linked chain of layers: the parser holds the root, each push appends a new
     * innermost layer, and every call recurses down to the innermost one.
     */
    private static class AvailabilityOffsetStack extends AvailabilityOffsetState{

        private AvailabilityOffsetState nested;

        private AvailabilityOffsetStack() {
            super();
            this.nested = null;
        }

        @Override
        public long getOffset() {
            // Reads come from the innermost layer.
            if (nested != null) {
                return nested.getOffset();
            }

            return offsetUs;
        }

        @Override
        public void push() {
            // The new innermost layer copies its parent's offset, so nested scopes inherit until
            // they set their own. Example: with the root at T, push, setOffset(5), push gives
            // layers T, 5, 5, and two pops bring getOffset back to T.
            if (nested != null) {
                nested.push();
            } else {
                nested = new AvailabilityOffsetStack();
                nested.offsetUs = offsetUs;
            }
        }

        /**
         * @return true if a nested layer was removed, false if there was none
         */
        @Override
        public boolean pop() {
            if (nested == null) {
                return false;
            }

            // A child that reports no nested layer is itself the innermost, so it is unlinked
            // here; otherwise the removal already happened further down.
            if (!nested.pop()) {
                nested = null;
            }
            return true;
        }

        @Override
        public void setOffset(long offsetUs) {
            // Writes reach only the innermost layer, leaving outer scopes unchanged.
            if (nested != null) {
                nested.setOffset(offsetUs);
            } else {
                this.offsetUs = offsetUs;
            }
        }
    }
}
