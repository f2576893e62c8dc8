/*
 * Returns a different value per variant: 0 builds a report of decoder counts, profiles and levels
 * for AVC and HEVC from the regular codec list, 2 and 3 look up a method by reflection, 4 returns
 * the full codec list, 1 returns Unit and any other value a ModeValue. Platform calls are wrapped
 * in Result so their failures turn into null or EmptyItems instead of propagating. Report keys are
 * Portuguese labels built around each codec name.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public final class CodecInfoCollector implements ChainHolder {
    public final int variant;

    public CodecInfoCollector(int i) {
        this.variant = i;
    }

    @Override // unnamed.ChainHolder
    public final Object compute() {
        Object obj = EmptyItems.INSTANCE;
        switch (this.variant) {
            case 0:
                HashMapBuilder report = MapUtils.newBuilder();
                Object constructor_impl;
                try {
                    // MediaCodecList(0) is the regular-codecs list; if it fails the report step is
                    // skipped and an empty map is returned.
                    constructor_impl = Result.constructor_impl(new MediaCodecList(0).getCodecInfos());
                } catch (Throwable e) {
                    constructor_impl = Result.constructor_impl(new Result.Failure(e));
                }
                if (Result.isFailure_impl(constructor_impl)) {
                    constructor_impl = null;
                }
                MediaCodecInfo[] mediaCodecInfoArr2 = (MediaCodecInfo[]) constructor_impl;
                if (mediaCodecInfoArr2 != null) {
                    ArrayList arrayList = new ArrayList();
                    int length = mediaCodecInfoArr2.length;
                    int i3 = 0;
                    while (i3 < length) {
                        MediaCodecInfo mediaCodecInfo = mediaCodecInfoArr2[i3];
                        i3++;
                        // Encoders are dropped so the report covers decoders only.
                        if (!mediaCodecInfo.isEncoder()) {
                            arrayList.add(mediaCodecInfo);
                        }
                    }
                    // Each entry pairs a report label with the MIME type that decoders must
                    // declare.
                    Iterator it = MapUtils.mapOf(new ValuePair("AVC", "video/avc"), new ValuePair("HEVC", "video/hevc")).entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String str = (String) entry.getKey();
                        String str2 = (String) entry.getValue();
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            if (ArrayFunctions.contains(((MediaCodecInfo) next).getSupportedTypes(), str2)) {
                                arrayList2.add(next);
                            }
                        }
                        // The count is recorded even when it is zero, so both codecs always get a
                        // count key when the codec list loads.
                        report.put("Decodificadores " + str + " declarados", String.valueOf(arrayList2.size()));
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it3 = arrayList2.iterator();
                        while (it3.hasNext()) {
                            MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) it3.next();
                            Object constructor_impl2;
                            try {
                                // getCapabilitiesForType can throw; a failure contributes
                                // EmptyItems so one faulty decoder doesn't drop the others'
                                // profile-levels.
                                constructor_impl2 = Result.constructor_impl(ArrayFunctions.toList(mediaCodecInfo2.getCapabilitiesForType(str2).profileLevels));
                            } catch (Throwable e) {
                                constructor_impl2 = Result.constructor_impl(new Result.Failure(e));
                            }
                            if (Result.isFailure_impl(constructor_impl2)) {
                                constructor_impl2 = obj;
                            }
                            MutableCollections.addAll(arrayList3, (Iterable) constructor_impl2);
                        }
                        // Profile and level keys are written only when at least one profile-level
                        // pair was collected.
                        if (!arrayList3.isEmpty()) {
                            ArrayList arrayList4 = new ArrayList(IterableHelpers.sizeOrDefault(arrayList3));
                            Iterator it4 = arrayList3.iterator();
                            while (it4.hasNext()) {
                                arrayList4.add(Integer.valueOf(((MediaCodecInfo.CodecProfileLevel) it4.next()).profile));
                            }
                            Iterable distinctProfiles = Lists.distinct(arrayList4);
                            ArrayList arrayList5 = new ArrayList(IterableHelpers.sizeOrDefault(distinctProfiles));
                            Iterator it5 = distinctProfiles.iterator();
                            while (it5.hasNext()) {
                                int intValue = ((Number) it5.next()).intValue();
                                // Profile 1 becomes "Main", 2 becomes "Main 10" and others stay
                                // numeric, so HEVC profiles [1, 2, 1, 4096] become "Main", "Main
                                // 10", "4096" in first-seen order.
                                arrayList5.add(intValue != 1 ? intValue != 2 ? String.valueOf(intValue) : "Main 10" : "Main");
                            }
                            String str3 = "Perfis " + str + " declarados";
                            if (ObjectUtils.areEqual(str, "HEVC")) {
                                report.put(str3, Lists.joinToString(arrayList5, null, null, null, null, 63));
                            } else {
                                ArrayList arrayList6 = new ArrayList(IterableHelpers.sizeOrDefault(arrayList3));
                                Iterator it6 = arrayList3.iterator();
                                while (it6.hasNext()) {
                                    arrayList6.add(Integer.valueOf(((MediaCodecInfo.CodecProfileLevel) it6.next()).profile));
                                }
                                report.put(str3, Lists.joinToString(Lists.sorted(Lists.distinct(arrayList6)), null, null, null, null, 63));
                            }
                            // Levels are reported as sorted distinct raw Android constants for
                            // both codecs.
                            String str4 = "Níveis " + str + " declarados (Android)";
                            ArrayList arrayList7 = new ArrayList(IterableHelpers.sizeOrDefault(arrayList3));
                            Iterator it7 = arrayList3.iterator();
                            while (it7.hasNext()) {
                                arrayList7.add(Integer.valueOf(((MediaCodecInfo.CodecProfileLevel) it7.next()).level));
                            }
                            report.put(str4, Lists.joinToString(Lists.sorted(Lists.distinct(arrayList7)), null, null, null, null, 63));
                        }
                    }
                }
                return MapUtils.build(report);
            case 1:
                return Unit.INSTANCE;
            case 2:
                try {
                    // Looks up a public no-argument method "a". Any lookup failure
                    // returns null.
                    return ReflectedHelper.class.getMethod("a", new Class[0]);
                } catch (Exception unused) {
                    return null;
                }
            // Same lookup as case 2.
            case 3:
                try {
                    return ReflectedHelper.class.getMethod("a", new Class[0]);
                } catch (Exception unused2) {
                    return null;
                }
            case 4:
                Object constructor_impl3;
                try {
                    // MediaCodecList(1) is the all-codecs list, including encoders; a failure
                    // returns EmptyItems cast to List.
                    constructor_impl3 = Result.constructor_impl(ArrayFunctions.toList(new MediaCodecList(1).getCodecInfos()));
                } catch (Throwable e) {
                    constructor_impl3 = Result.constructor_impl(new Result.Failure(e));
                }
                if (Result.isFailure_impl(constructor_impl3)) {
                    constructor_impl3 = obj;
                }
                return (List) constructor_impl3;
            default:
                return new ModeValue(1);
        }
    }
}
