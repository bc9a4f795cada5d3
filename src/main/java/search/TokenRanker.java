/*
 * Scores one POI document against a tokenized query. sloppy() reads the name, synonym, mask,
 * alias, address, label and region fields from the document map and returns the best of four
 * weighted boosts: name, address, alias and label. Names are scored by calcaulateCaptionRank,
 * which blends plain LCS similarity with the similarity of the name widened by MatchString heads
 * and tails. getMatchStrings builds those heads and tails from query tokens outside the name, such
 * as mask words, region words and address runs. Results are also reported as side effects:
 * counters and a low-score marker are written back into the document map, and exact-match flags
 * are set on the Elem, the ResultHolder and the SearchContext. The query tokens and the brand-word
 * set are fixed in the constructor and shared by every call.
 */
package search;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.CatsHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.Elem;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerResource;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.ResultHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;

import common.lib.LocationInfoLoader;
import common.lib.Log;

import go2maplucene.sentenceSpliter;

import index.util.SynonymEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.document.Field;

import search.util.Address;
import search.util.AliasUtil;
import search.util.BrandWords;

/**
 * 根据查询分词与POI名字、别名、地址和标签字段的匹配情况给POI打分。
 */
public class TokenRanker extends DefaultRanker {
    /**
     * Keys written back into the document map by sloppy(). The duplicate count is written only
     * when non-zero. The two hit counts are written together, and only when a mask or brand hit
     * exists. LOWSCOREKEY is set to LOWSCOREVALUE for scores under thresholdOfPosition.
     */
    public static final String DUPCAPTIONCOUNT = "dupCaptionCount";
    public static final String CAPTIONHITCOUNT = "captionHitCount";
    public static final String MASKHITCOUNT = "maskHitCount";
    public static final String ADDRESSHITCOUNT = "addressHitCount";
    public static final String LOWSCOREKEY = "lowscorekey";
    public static final String LOWSCOREVALUE = "1";
    /**
     * Epsilon: a name similarity below it scores 0, and a final score below it falls back to the
     * UID field.
     */
    public static final float zero = 0.00001f;
    /**
     * Any similarity at or above this value counts as an exact match throughout this class.
     * Reaching it with the name or an alias makes sloppy() skip its remaining scoring passes.
     */
    public static final float exactScore = 2f;


    /**
     * Selects which exact-match flags calcaulateCaptionRank sets. name and alias set their own
     * flags and record the document's category and subcategory. other sets only the generic flags.
     */
    private enum NameAlias {
        name,
        alias,
        other
    }


    /**
     * Suffixes that addCountyAlias strips from a county name to make a shorter alias. Only the
     * first suffix found, in set iteration order, is removed.
     */
    private static final Set<String> countyAliasSet = new HashSet<String>();
    /**
     * Words treated as country-level region tokens in getMatchStrings. Such tokens enter both
     * region maps there, just like province and city aliases.
     */
    private static final Set<String> countryAliasSet;

    static {
        countyAliasSet.add("县");
        countyAliasSet.add("区");
        countryAliasSet = new HashSet<String>();
        countryAliasSet.add("中国");
    }

    /**
     * Query tokens. They are null when no terms were given and the query is blank or the literal
     * "null"; sloppy() then returns 0 for every document.
     */
    private String[] tokens;
    /**
     * The brand word found in the query, plus its synonym aliases and trusted aliases. A POI whose
     * own name, or a trusted alias of it, carries a brand in this set earns a mask-hit credit of
     * 6.
     */
    private Set<String> brandWords = new HashSet<String>();

    /**
     * When true, sloppy() tries a door-number address match and passes the flag on to the address
     * similarity.
     */
    private boolean isAddress = false;

    /**
     * Weights for a name widened by context: 1.0 for the plain name, 0.9 for mask context, 0.8 for
     * context with a province or city bonus, and 0.6 for other address or region context. These
     * weights apply only while the widened score is below exactScore.
     */
    private static final float captionMatchAll = 1.0f;
    private static final float captionMaskMatchAll = 0.9f;
    private static final float captionOnlyProvinceMatch = 0.8f;
    private static final float captionAddressMatchAll = 0.6f;

    /**
     * Applied to the best alias score after the exact check. An exact alias of 2.0 therefore
     * contributes 1.6.
     */
    private static final float aliasMatchAll = 0.8f;

    /**
     * Applied only to label scores that reach exactScore.
     */
    private static final float labelMatchAll = 0.75f;

    /**
     * Applied to every address score, so an exact door-number hit of 2.0 contributes 1.4.
     */
    private static final float addressMatchAll = 0.7f;

    /**
     * A final score below this value marks the document as low-scoring in its map.
     */
    private static final float thresholdOfPosition = 0.099f;

    /**
     * Separates mask entries in caption_slop_mask and alias values from the synonym parser.
     */
    private static final String masksep = ",";


    /**
     * Tokenizes the query itself, with no category holder and address matching off.
     */
    public TokenRanker(String query) {
        this(query, sentenceSpliter.tokenize(query), null, false);
    }

    public TokenRanker(String query, String[] terms, CatsHolder ch, boolean isAddress) {
        super(query, ch);

        // Precomputed terms take priority over tokenizing the query, even when the query is blank.
        if (terms != null) {
            tokens = terms;
        } else if (query != null && query.trim().length() > 0 && !query.trim().equalsIgnoreCase("null")) {
            tokens = sentenceSpliter.tokenize(query);
        } else {
            tokens = null;
        }

        if (tokens != null && tokens.length > 0) {

            // BrandWords picks at most one brand word from the query tokens. The set is then
            // widened with the synonym parser's "alias" field, split on commas, and with
            // AliasUtil's trusted aliases, so later brand checks accept any of these spellings.
            String brandWord = BrandWords.getInstance().getBrandWords(tokens);
            if (brandWord != null && brandWord.trim().length() > 0) {
                brandWords.add(brandWord);
                // A failure during the synonym lookup is only logged; the trusted aliases are
                // still added afterwards.
                try {
                    Field f = SynonymEngine.parser(brandWord, "", "");
                    if (f != null) {
                        String name = f.name();
                        if (name.equals("alias")) {
                            String value = f.stringValue();
                            if (value != null && value.trim().length() > 0) {
                                String[] aliases = value.split(masksep);
                                if (aliases != null && aliases.length > 0) {
                                    brandWords.addAll(Arrays.asList(aliases));
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.logger.error("error in token ranker to get synonyms" + e.getMessage());
                }
                Set<String> trustAlias = AliasUtil.getInstance().getTrustAlias(brandWord);
                if (trustAlias != null) {
                    brandWords.addAll(trustAlias);
                }
            }
        }
        this.isAddress = isAddress;
    }


    /**
     * Returns the highest of the name, address, alias and label boosts for one document, or
     * exactly 1.0 when the document has no caption_slop. The name pass runs first. Once a name or
     * alias reaches exactScore, the later passes are skipped and their boosts stay 0. A result
     * below zero falls back to the UID similarity.
     */
    @Override
    public float sloppy(Elem elem, ResultHolder resultHolder, SearchContext context) {
        if (tokens == null) {
            return 0;
        }
        float sloppyAddressBoost = 0;
        float sloppyCaptionBoost = 0;
        float sloppyAliasBoost = 0;
        float sloppyLabelBoost = 0;

        // Fields are read from this map, and the counters and the low-score marker are written
        // back into it.
        Map<String, String> doc = elem._doc;

        // Masks are comma-separated entries, each a space-separated phrase of tokens. maskSet
        // below gathers every token of every entry.
        String maskCaptions = doc.get("caption_slop_mask");
        String[] masks = null;
        if (maskCaptions != null && maskCaptions.trim().length() > 0) {
            masks = maskCaptions.split(masksep);
        }

        // caption_slop is a comma list. Its first item is the space-tokenized name and any later
        // items are name synonyms, scored only when the name is not exact.
        String captionSlop = doc.get("caption_slop");
        String caption = null;
        if (captionSlop == null) {
            return 1.0f;
        }
        String[] capWithSyn = captionSlop.split(",");
        if (capWithSyn != null && capWithSyn.length > 0) {
            caption = capWithSyn[0];
        } else {
            caption = captionSlop;
        }

        String[] captions = null;
        if (caption != null && caption.trim().length() > 0) {
            captions = caption.split(" ");
        }

        // Aliases and the address are lowercased before splitting, but the name is not.
        String alias = doc.get("alias_slop");
        String[] aliases = null;
        if (alias != null && alias.trim().length() > 0) {
            alias = alias.toLowerCase();
            aliases = alias.split(",");
        }

        String address = doc.get("address_slop");
        String[] addresses = null;
        if (address != null && address.trim().length() > 0) {
            address = address.toLowerCase();
            addresses = address.split(" ");
        }

        // The bare suffixes 省 and 市 are added to the region alias sets, so a query token that is
        // only the suffix counts as a province or city token.
        String province = doc.get("province_store");
        Set<String> pas = LocationInfoLoader.getProvinceAlias(province);
        if (pas != null) {
            pas.add("省");
        }

        String city = doc.get("city_store");
        Set<String> cas = LocationInfoLoader.getCityAlias(city);
        if (cas != null) {
            cas.add("市");
        }

        // County aliases always include 县 and 区. When the county is known, its full name, its name
        // without a trailing 县 or 区, and its synonym parser value are added too.
        String county = doc.get("county_store");
        Set<String> coas = new HashSet<String>();
        if (coas != null) {
            coas.add("县");
            coas.add("区");
        }
        if (county != null && county.trim().length() > 0) {
            coas.add(county);
            addCountyAlias(coas, county);
            Field f = SynonymEngine.parser(county, "", "");
            if (f != null) {
                coas.add(f.stringValue());
            }
        }

        String category = doc.get("category");
        String subCategory = doc.get("subcategory");
        Set<String> cts = null;

        // Flattens all mask entries into one token set, used for hit counting and to spot mask
        // tokens in getMatchStrings.
        Set<String> maskSet = new HashSet<String>();
        if (masks != null && masks.length > 0) {
            for (String mask : masks) {
                String[] ms = mask.split(" ");
                if (ms != null && ms.length > 0) {
                    maskSet.addAll(Arrays.asList(ms));
                }
            }
        }

        // The address token set stays empty, never null, when the document has no address.
        Set<String> addressSet = null;
        if (address != null && address.trim().length() > 0) {
            if (addresses.length > 0) {
                addressSet = new HashSet<String>(Arrays.asList(addresses));
            } else {
                addressSet = new HashSet<String>();
            }
        } else {
            addressSet = new HashSet<String>();
        }

        // Counts each non-blank query token. A new MyInteger starts at 1, so a new entry already
        // counts its first occurrence.
        Map<String, MyInteger> queryTokenCount = new HashMap<String, MyInteger>(tokens.length);
        for (String queryToken : tokens) {
            if (queryToken == null || queryToken.trim().length() <= 0) {
                continue;
            }
            MyInteger count = queryTokenCount.get(queryToken);
            if (count != null) {
                count.i++;
            } else {
                queryTokenCount.put(queryToken, new MyInteger());
            }
        }

        List<String> repeatedTokenList = new ArrayList<String>(queryTokenCount.size());
        Set<String> tokenSet = queryTokenCount.keySet();
        for (String token : tokenSet) {
            if (queryTokenCount.get(token).i > 1) {
                repeatedTokenList.add(token);
            }
        }


// 处理query 里有相同的分词，而且POI 名字中有相同的分词的情况
        int dupTokenCount = 0;
        // Example: query tokens a a b and name tokens a a a c. Token a repeats in both, so min(2,
        // 3) = 2 is added and dupCaptionCount becomes 2. A token repeated only in the query adds
        // nothing.
        if (repeatedTokenList.size() > 0 && captions != null && captions.length > 0) {
            Map<String, MyInteger> captionTokenCount = new HashMap<String, MyInteger>(captions.length);
            for (String captionToken : captions) {
                MyInteger count = captionTokenCount.get(captionToken);
                if (count != null) {
                    count.i++;
                } else {
                    captionTokenCount.put(captionToken, new MyInteger());
                }
            }
            for (String repeatedQueryToken : repeatedTokenList) {
                MyInteger captionCount = captionTokenCount.get(repeatedQueryToken);
                if (captionCount != null && captionCount.i > 1) {
                    MyInteger queryCount = queryTokenCount.get(repeatedQueryToken);
                    dupTokenCount += Math.min(captionCount.i, queryCount.i);
                }
            }
        }
        if (dupTokenCount != 0) {
            doc.put(DUPCAPTIONCOUNT, "" + dupTokenCount);
        }

        // Collects aliases whose packed form AliasUtil trusts for the packed name. They are scored
        // as extra names and skipped in the ordinary alias pass.
        Set<String> trustedAliasSlop = new HashSet<String>();

        if (caption != null && caption.trim().length() > 0 && captions != null) {
            int hitCaptionCount = 0;
            int hitMaskTokenCount = 0;
            // A brand shared by the POI name and the query adds 6 to the mask-hit count. Otherwise
            // each trusted alias is collected, and the first one whose brand matches adds 6 and
            // ends the scan, so trusted aliases after it are not collected.
            String poiBrand = BrandWords.getInstance().getBrandWords(captions);
            if (poiBrand != null && poiBrand.trim().length() > 0 && brandWords.contains(poiBrand)) {
                hitMaskTokenCount += 6;
            } else if (aliases != null && aliases.length > 0) {

                Set<String> trustAlias = AliasUtil.getInstance().getTrustAlias(caption.replaceAll("\\s", ""));
                if (trustAlias != null && trustAlias.size() > 0) {
                    for (String aliasName : aliases) {
                        if (aliasName != null && aliasName.trim().length() > 0) {
                            String[] alaisTerms = aliasName.split(" ");
                            String packedAlias = aliasName.replaceAll("\\s", "");
                            if (trustAlias.contains(packedAlias)) {
                                trustedAliasSlop.add(aliasName);
                                poiBrand = BrandWords.getInstance().getBrandWords(alaisTerms);
                                if (poiBrand != null && poiBrand.trim().length() > 0 && brandWords.contains(poiBrand)) {
                                    hitMaskTokenCount += 6;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Each non-blank query token is counted once: as a caption hit when it is in the name
            // or a trusted alias, otherwise as a mask hit when it is any mask token.
            Set<String> allCaptionTokens = new HashSet<String>();
            if (captions != null && captions.length > 0) {
                allCaptionTokens.addAll(Arrays.asList(captions));
            }

            if (trustedAliasSlop != null && trustedAliasSlop.size() > 0) {
                for (String trustedAliasName : trustedAliasSlop) {
                    if (trustedAliasName != null && trustedAliasName.trim().length() > 0) {
                        String[] ats = trustedAliasName.split(" ");
                        allCaptionTokens.addAll(Arrays.asList(ats));
                    }
                }
            }

            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (token != null && token.trim().length() != 0) {
                    if (allCaptionTokens.contains(token)) {
                        hitCaptionCount++;
                    } else if (maskSet.contains(token)) {
                        hitMaskTokenCount++;
                    }

                }
            }
            // Both counts are written only when mask or brand hits exist; pure caption hits leave
            // both keys absent.
            if (hitMaskTokenCount > 0) {
                doc.put(MASKHITCOUNT, "" + hitMaskTokenCount);
                doc.put(CAPTIONHITCOUNT, "" + hitCaptionCount);
            }
        }

        // Only the first mask entry is kept, as fallback context for a name that gets no match
        // strings.
        String mask = null;
        if (masks != null && masks.length > 0) {
            mask = masks[0];
        }

        // Names scored as the POI's own name: the caption, the collected trusted aliases, and the
        // names AliasUtil derives from the alias list.
        List<String> allTrustedNames = new ArrayList<String>();
        if (capWithSyn != null && capWithSyn.length > 0) {
            allTrustedNames.add(capWithSyn[0]);
        }
        if (trustedAliasSlop != null && trustedAliasSlop.size() > 0) {
            allTrustedNames.addAll(trustedAliasSlop);
        }
        Set<String> tas = AliasUtil.getInstance().getTrustAliasFromAliascaptions(aliases);
        if (tas != null && tas.size() > 0) {
            allTrustedNames.addAll(tas);
        }

        boolean isExactMatch = false;
        List<MatchString> mss = null;


        // Each name gets its own match strings, but mss keeps only the last name's list. The
        // synonym, address and alias passes below reuse that list.
        for (int i = 0; i < allTrustedNames.size(); i++) {
            String cap = allTrustedNames.get(i);
            mss = getMatchStrings(cap, maskSet, addressSet, masks, pas, cas, coas, cts, addresses);
            float sloppyValue = calcaulateCaptionRank(cap, elem, mss, mask, true, NameAlias.name, resultHolder, category, subCategory, context);
            if (sloppyCaptionBoost < sloppyValue) {
                sloppyCaptionBoost = sloppyValue;
            }
        }

        if (sloppyCaptionBoost >= exactScore) {
            isExactMatch = true;
        }

        //captionSlop中 1 开始都是同义词
        if (!isExactMatch && capWithSyn != null && capWithSyn.length > 1) {
            for (int i = 1; i < capWithSyn.length; i++) {
                String cap = capWithSyn[i];
                float sloppyValue = calcaulateCaptionRank(cap, elem, mss, mask, false, NameAlias.other, resultHolder, category, subCategory, context);
                if (sloppyCaptionBoost < sloppyValue) {
                    sloppyCaptionBoost = sloppyValue;
                }

            }
        }

        Set<String> dropAddressNames = new HashSet<String>();

        // Strips the leading province and city tokens from the first name to make an extra
        // candidate, scored after the alias pass.
        if (!isExactMatch) {
            String dropedAddressName = dropAddressToCreateName(allTrustedNames.get(0), pas, cas);
            if (dropedAddressName != null && dropedAddressName.trim().length() > 0) {
                dropAddressNames.add(dropedAddressName);
            }
        }

        if (!isExactMatch) {

            float sloppyAddr = 0.0f;
            sloppyAddressBoost = 0.0f;
            StringBuilder sb = new StringBuilder();
            String addressStore = null;
            if (address != null && address.trim().length() > 0) {
                // 地址模式为 R+N 或 V+N 时，按门牌地址匹配
                if (isAddress && context.address != null && POIExplorerResource.isAddressPatternAddress(context.address)) {
                    // For the RN pattern the r and n names are appended in location order. For
                    // other patterns, only a level code ending in vn brings in the v and n names.
                    if (Address.AddressPattern.RN.equals(context.address.pattern)) {
                        for (Address.Location l : context.address.locations) {
                            if ("r".equals(l.locLevelCode)) {
                                sb.append(l.locName);
                            }
                            if ("n".equals(l.locLevelCode)) {
                                sb.append(l.locName);
                            }
                        }
                    } else {
                        String code = context.address.addressLevelCode;
                        if (code != null && code.endsWith("vn")) {
                            for (Address.Location l : context.address.locations) {
                                if ("v".equals(l.locLevelCode)) {
                                    sb.append(l.locName);
                                }
                                if ("n".equals(l.locLevelCode)) {
                                    sb.append(l.locName);
                                }
                            }
                        }
                    }
                    // The joined door-number text is looked up as a plain substring of
                    // address_store. A hit scores exactScore and flags the context.
                    if (sb != null && sb.length() > 0) {
                        addressStore = doc.get("address_store");
                        if (addressStore != null && addressStore.contains(sb.toString())) {
                            context.hasAddressExactMatchResult = true;
                            sloppyAddr = exactScore;
                        }
                    }
                }
                // Without an exact door-number hit, the address is scored by LCS similarity: first
                // on its own, then with each match string's head and tail wrapped around it,
                // keeping the highest. doorNumber is true whenever door-number text was built,
                // even if it was not found.
                if (sloppyAddr < exactScore) {
                    boolean doorNumber = false;
                    if (sb != null && sb.length() > 0) {
                        doorNumber = true;
                    }
                    sloppyAddr = LCSSimilarity.similaraddress(tokens, addresses, isAddress, doorNumber);

                    if (mss != null) {
                        for (MatchString ms : mss) {
                            float tempSloppyAddr = 0;
                            if (ms.head != null) {
                                if (ms.tail != null) {
                                    tempSloppyAddr = LCSSimilarity.similaraddress(tokens, (ms.head + " " + address + " " + ms.tail).split(" "), isAddress, doorNumber);
                                } else {
                                    tempSloppyAddr = LCSSimilarity.similaraddress(tokens, (ms.head + " " + address).split(" "), isAddress, doorNumber);
                                }
                            } else if (ms.tail != null) {
                                tempSloppyAddr = LCSSimilarity.similaraddress(tokens, (address + " " + ms.tail).split(" "), isAddress, doorNumber);
                            }

                            if (tempSloppyAddr > sloppyAddr) {
                                sloppyAddr = tempSloppyAddr;
                            }
                        }
                    }
                    // A similarity within 0.4 of exactScore already flags an exact address result
                    // for the context.
                    if (sloppyAddr >= exactScore - 0.4f) {
                        context.hasAddressExactMatchResult = true;
                    }
                }
                sloppyAddressBoost = addressMatchAll * sloppyAddr;
            }
        }


        if (!isExactMatch) {
            sloppyAliasBoost = 0.0f;
            if (alias != null && alias.trim().length() > 0) {
                // Each alias also yields a region-stripped candidate in dropAddressNames.
                Set<String> aliasSet = new HashSet<String>();
                for (String alia : aliases) {
                    aliasSet.add(alia);
                    String dropedAddressAlia = dropAddressToCreateName(alia, pas, cas);
                    if (dropedAddressAlia != null && dropedAddressAlia.trim().length() > 0) {
                        dropAddressNames.add(dropedAddressAlia);
                    }
                }

                // Applies only to names ending in 村, 镇 or 乡. The first untrusted alias whose
                // packed text lies inside the packed name is scored with its own match strings,
                // then marked trusted so the loop below skips it. Example: name A B 村 packs to AB村
                // and contains alias A B, packed AB.
                if (captions != null && captions.length > 0) {
                    StringBuilder packedCaptionSB = new StringBuilder();
                    for (String cap : captions) {
                        packedCaptionSB.append(cap);
                    }
                    String packedCaption = packedCaptionSB.toString();
                    StringBuilder packedAliasSB = new StringBuilder();
                    int containedAliasIndex = -1;
                    for (int i = 0; i < aliases.length; i++) {
                        if (!trustedAliasSlop.contains(aliases[i])) {
                            packedAliasSB.delete(0, packedAliasSB.length());
                            String[] alis = aliases[i].split(" ");
                            for (String ali : alis) {
                                packedAliasSB.append(ali);
                            }
                            String packedAlias = packedAliasSB.toString();
                            char lastCh = caption.charAt(caption.length() - 1);
                            if (packedCaption.contains(packedAlias) && (lastCh == '村' || lastCh == '镇' || lastCh == '乡')) {
                                containedAliasIndex = i;
                                break;
                            }
                        }
                    }
                    if (containedAliasIndex != -1) {
                        trustedAliasSlop.add(aliases[containedAliasIndex]);
                        List<MatchString> tempMss = getMatchStrings(aliases[containedAliasIndex], maskSet, addressSet, masks, pas, cas, coas, cts, addresses);
                        float sloppyValue = calcaulateCaptionRank(aliases[containedAliasIndex], elem, tempMss, mask, true, NameAlias.alias, resultHolder, category, subCategory, context);
                        if (sloppyAliasBoost < sloppyValue) {
                            sloppyAliasBoost = sloppyValue;
                        }
                    }
                }

                // The remaining aliases reuse the name's match strings, and the loop stops once
                // one reaches exactScore.
                for (String ali : aliasSet) {
                    if (trustedAliasSlop.contains(ali)) {
                        continue;
                    }
                    float sloppyValue = calcaulateCaptionRank(ali, elem, mss, mask, true, NameAlias.alias, resultHolder, category, subCategory, context);
                    if (sloppyAliasBoost < sloppyValue) {
                        sloppyAliasBoost = sloppyValue;
                    }
                    if (sloppyAliasBoost >= exactScore) {
                        break;
                    }
                }
            }
            if (sloppyAliasBoost >= exactScore) {
                isExactMatch = true;
            }
        }
        // The 0.8 weight is applied after the exact check, so an exact alias still sets
        // isExactMatch while contributing only 1.6.
        sloppyAliasBoost = aliasMatchAll * sloppyAliasBoost;

        // A region-stripped candidate that reaches exactScore only marks a suspected exact match
        // and stops the loop, without raising any boost. Lower scores can raise the name boost.
        if (!isExactMatch && dropAddressNames.size() > 0) {
            for (String name : dropAddressNames) {
                List<MatchString> tempMss = getMatchStrings(name, maskSet, addressSet, masks, pas, cas, coas, cts, addresses);
                float tempSloppyValue = calcaulateCaptionRank(name, elem, tempMss, mask, true, NameAlias.other, resultHolder, category, subCategory, context);
                if (tempSloppyValue >= exactScore) {
                    elem.isSuspicionExactMatch = true;
                    context.hasSuspicionExactMatchResult = true;
                    break;
                } else if (sloppyCaptionBoost < tempSloppyValue) {
                    sloppyCaptionBoost = tempSloppyValue;
                }
            }
        }

        if (!isExactMatch) {

            // Labels are comma-separated, each split on a double space. A label counts only when
            // it reaches exactScore, giving 0.75 * score; otherwise the label boost stays 0.
            String labelsStr = doc.get("label_slop");
            float sloppyLabel = 0;
            if (labelsStr != null && labelsStr.trim().length() > 0) {
                String[] labels = labelsStr.split(",");
                if (labels != null && labels.length > 0) {
                    for (String label : labels) {
                        float tempSloppyLabel = LCSSimilarity.similarcaption(tokens, label.split("  "));
                        if (tempSloppyLabel > sloppyLabel) {
                            sloppyLabel = tempSloppyLabel;
                        }
                        if (sloppyLabel >= exactScore) {
                            context.hasLableExactMatchResult = true;
                            elem.labelExactMatch = true;
                            break;
                        }
                    }
                }
            }
            if (sloppyLabel >= exactScore) {
                sloppyLabelBoost = labelMatchAll * sloppyLabel;
            }
        }

        // For bus stops and bus lines matched only through an alias, the alias boost is dropped
        // when any mask entry, with its spaces removed, contains the raw query text.
        if (subCategory != null && ("公交车站".equals(subCategory) || "公交线路".equals(subCategory))) {
            if (sloppyCaptionBoost <= zero && sloppyAliasBoost > zero && masks != null) {
                int i = 0;
                for (String m : masks) {
                    StringBuilder sb = new StringBuilder();
                    String[] ms = m.split(" ");
                    if (ms != null && ms.length > 0) {
                        for (i = 0; i < ms.length; i++) {
                            sb.append(ms[i]);
                        }
                        if (sb.toString().contains(query)) {
                            sloppyAliasBoost = 0;
                            break;
                        }

                    }
                }
            }
        }
        float sloppy = Math.max(sloppyCaptionBoost, sloppyAddressBoost);
        sloppy = Math.max(sloppy, sloppyAliasBoost);
        sloppy = Math.max(sloppy, sloppyLabelBoost);

        // Fallback when every boost is below the epsilon: the query's similarity to the
        // comma-split UID field.
        if (sloppy < zero) {
            sloppy = LCSSimilarity.similarcaption(tokens, doc.get("UID").split(","));
        }

        // The name-match flag follows only the name and alias boosts, not the address or label
        // boosts.
        if (sloppyCaptionBoost > zero || sloppyAliasBoost > zero) {
            resultHolder.hasMatchNameResult = true;
        }
        // Example: a final score of 0.05 is below 0.099, so the document is marked low-scoring.
        if (sloppy < thresholdOfPosition) {
            doc.put(LOWSCOREKEY, LOWSCOREVALUE);
        }
        return sloppy;
    }

    /**
     * Returns the name without its leading province and city tokens, or null when nothing is
     * stripped. The scan stops at the first token that equals the first query token or is not a
     * province or city alias. Example: for name P C X Y, with P a province alias, C a city alias
     * and first query token Z, the scan stops at index 2 and returns X Y. If the name began with
     * Z, or every token were a region alias, the result is null.
     */
    private String dropAddressToCreateName(String caption, Set<String> pas, Set<String> cas) {
        if (tokens == null || tokens.length == 0 || caption == null || caption.trim().length() == 0) {
            return null;
        }
        String[] captions = caption.split(" ");
        if (captions == null || captions.length == 0) {
            return null;
        }
        int index = -1;
        for (int i = 0; i < captions.length; i++) {
            String c = captions[i];
            if (c.equals(tokens[0])) {
                index = i;
                break;
            } else if ((pas != null && pas.contains(c)) || (cas != null && cas.contains(c))) {
                continue;
            } else {
                index = i;
                break;
            }
        }
        if (index > -1 && index != 0 && captions.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = index; i < captions.length - 1; i++) {
                sb.append(captions[i]).append(" ");
            }
            sb.append(captions[captions.length - 1]);
            return sb.toString();
        }
        return null;
    }


    /**
     * Joins the tokens with single spaces and trims the result; returns null for a null or empty
     * list.
     */
    private String listStringToString(List<String> hitTokens) {
        if (hitTokens == null || hitTokens.size() == 0) {
            return null;
        }
        StringBuilder ret = new StringBuilder();
        if (hitTokens != null && hitTokens.size() > 0) {
            for (String token : hitTokens) {
                ret.append(token).append(" ");
            }
        }
        return ret.toString().trim();
    }


    /**
     * A chosen mask phrase is valid only when its token count exceeds a quarter of the full mask
     * entry's count. Example: 1 of 4 tokens gives 0.25 and fails, 1 of 3 gives 0.33 and passes. A
     * null or blank phrase fails.
     */
    private boolean isMaskTokenValid(String token, String mask) {
        if (token == null || token.trim().length() == 0 || mask == null || mask.trim().length() == 0) {
            return false;
        }
        String[] maskToken = mask.split(" ");
        String[] matchedToken = token.split(" ");

        if (maskToken == null || maskToken.length <= 0 || matchedToken == null || matchedToken.length <= 0) {
            return false;
        }

        if (((float) matchedToken.length) / maskToken.length <= 0.25) {
            return false;
        }
        return true;
    }


    /**
     * Adds the county name minus the first matching 县 or 区 suffix. The caller has already added
     * the full name.
     */
    private void addCountyAlias(Set<String> coas, String county) {
        if (coas == null || county == null) {
            return;
        }
        for (String tail : countyAliasSet) {
            if (county.endsWith(tail)) {
                county = county.substring(0, county.length() - tail.length());
                coas.add(county);
                return;
            }
        }
    }

    /**
     * Builds the context phrases used to widen a name when scoring it. Query tokens that are not
     * in the name are classed as mask tokens, region aliases, category words or address tokens.
     * Each chosen mask phrase, the address run and the region tokens then become MatchString
     * entries, whose head goes before the name and whose tail goes after it. A blank name yields
     * an empty list.
     */
    private List<MatchString> getMatchStrings(String caption, Set<String> maskSet, Set<String> addressSet, String[] masks,
                                              Set<String> pas, Set<String> cas, Set<String> coas, Set<String> cts, String[] addresses) {

        List<MatchString> mss = new ArrayList<MatchString>();

        int previousAddressIndex = -1;
        StringBuilder addressHitToken = new StringBuilder(query.length());
        Map<String, MaskInfo> masksAndCount = new HashMap<String, MaskInfo>();
        boolean isAddressConti = true;
        Map<Integer, String> freewordsIndex = new HashMap<Integer, String>();
        Map<Integer, String> freewordsIndexWithCounty = new HashMap<Integer, String>();//有利于地址的匹配。
        int hitAddressTokenCount = 0;

        int firstHitAddressIndex = -1;
        int firstHitCatIndex = -1;
        String catStr = null;
        if (caption != null && caption.trim().length() > 0) {
            String[] captions = caption.split(" ");
            Set<String> captionSet = new HashSet<String>();
            captionSet.addAll(Arrays.asList(captions));
            // Tokens already in the name add no context.
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (token == null || token.trim().length() == 0 || captionSet.contains(token)) {
                    continue;
                }

                // A mask entry is credited when its whole text contains the token as a substring.
                // A hit that is not right after that entry's previous hit marks the entry
                // non-contiguous.
                if (maskSet != null && maskSet.contains(token)) {
                    for (String mask : masks) {
                        if (mask.contains(token)) {
                            MaskInfo count = masksAndCount.get(mask);
                            if (count == null) {
                                count = new MaskInfo();
                                count.firstIndex = i;
                                masksAndCount.put(mask, count);
                            } else if (count.previousIndex != i - 1) {
                                count.isConti = false;
                            }
                            count.count++;
                            count.sb.append(token).append(" ");
                            count.previousIndex = i;
                        }
                    }
                }

                // Region tokens are kept with their query positions. County aliases go only into
                // the with-county map, which serves the address and region-only phrases; mask
                // phrases use the map without them.
                if ((pas != null && pas.contains(token)) ||
                        (cas != null && cas.contains(token)) ||
                        (coas != null && coas.contains(token)) ||
                        (countryAliasSet != null) && countryAliasSet.contains(token)) {
                    freewordsIndexWithCounty.put(i, token);
                    // 县级别名只计入带县的集合
                    if (coas == null || !coas.contains(token)) {
                        freewordsIndex.put(i, token);
                    }
                }
                if (cts != null && cts.contains(token)) {
                    firstHitCatIndex = i;
                    catStr = token;
                }
                // Only the last contiguous run of address hits is kept: a gap restarts the run's
                // first index, text and count at the new token. Example: hits at query positions
                // 1, 2 and 5 leave a run that starts at 5 with count 1.
                if (addressSet != null && addressSet.contains(token)) {
                    hitAddressTokenCount++;
                    if (firstHitAddressIndex == -1) {
                        firstHitAddressIndex = i;
                    } else if (previousAddressIndex != i - 1) {
                        firstHitAddressIndex = i;
                        addressHitToken.delete(0, addressHitToken.length());
                        hitAddressTokenCount = 1;
                    }
                    addressHitToken.append(token).append(" ");
                    previousAddressIndex = i;
                }
            }

            Set<String> chooseMasks = new HashSet<String>();
            String chooseMask = null;
            String usedMask = null;
            int firstHitMaskIndex = -1;
            int maxCount = 0;
            if (masksAndCount.size() > 0) {

                Iterator<String> keys = masksAndCount.keySet().iterator();
                while (keys.hasNext()) {

                    String key = keys.next();
                    MaskInfo info = masksAndCount.get(key);
                    // A mask replaces the current choice only with a strictly higher count, so
                    // ties go to whichever entry HashMap iteration reaches first. A scattered hit
                    // selects the whole mask entry. A contiguous hit selects just the matched
                    // tokens, provided they appear consecutively in the mask entry from the first
                    // one's position; otherwise it too selects the whole entry.
                    if (info.count > maxCount) {
                        maxCount = info.count;
                        firstHitMaskIndex = info.firstIndex;
                        usedMask = key;
                        if (!info.isConti) {
                            chooseMask = key.trim();
                        } else {
                            // For a contiguous multi-token hit, the matched tokens are compared
                            // with the entry's tokens from the first matched one onward. A
                            // mismatch, or running past the entry's end, selects the whole entry.
                            // Example: entry a b c d with hits b c selects b c, while hits b d
                            // select a b c d.
                            String[] matchedMaskTokens = info.sb.toString().trim().split(" ");
                            if (matchedMaskTokens != null) {
                                if (matchedMaskTokens.length == 1) {
                                    chooseMask = info.sb.toString().trim();
                                } else {
                                    String[] allMaskTokens = key.trim().split(" ");
                                    String mt = matchedMaskTokens[0];
                                    int firstIndex = -1;
                                    for (int i = 0; i < allMaskTokens.length; i++) {
                                        String t = allMaskTokens[i];
                                        if (t.equals(mt)) {
                                            firstIndex = i;
                                            break;
                                        }
                                    }
                                    if (firstIndex != -1) {
                                        int cursor = 1;
                                        boolean notMatch = false;
                                        for (; cursor < matchedMaskTokens.length && firstIndex + 1 < allMaskTokens.length; cursor++) {
                                            mt = matchedMaskTokens[cursor];
                                            firstIndex++;
                                            String t = allMaskTokens[firstIndex];
                                            if (!t.equals(mt)) {
                                                notMatch = true;
                                            }
                                        }
                                        if (notMatch || cursor != matchedMaskTokens.length) {
                                            chooseMask = key.trim();
                                        } else {
                                            chooseMask = info.sb.toString().trim();
                                        }
                                    } else {
                                        chooseMask = key.trim();
                                    }
                                }
                            }
                        }
                    }
                    // Validity is checked after every entry, so the current choice is added to
                    // chooseMasks each time it passes. A failing choice is cleared, and only an
                    // entry with a strictly higher count can set a new one.
                    if (!isMaskTokenValid(chooseMask, usedMask)) {
                        chooseMask = null;
                    } else {
                        chooseMasks.add(chooseMask);
                    }
                }
            }
            String chooseAddress = null;
            if (firstHitAddressIndex != -1 && isAddressConti) {
                chooseAddress = addressHitToken.toString().toLowerCase();
                if (chooseAddress != null && chooseAddress.trim().length() > 0 && addresses != null &&
                        hitAddressTokenCount > 1) {

                    // With more than one address hit, the run is widened to the POI's address
                    // tokens between the first and last positions where its tokens appear, filling
                    // any gaps. Example: address a b c d with hits a c gives start 0, end 2 and
                    // the phrase a b c.
                    String[] addressTokens = chooseAddress.split(" ");
                    int start = Integer.MAX_VALUE;
                    int end = Integer.MIN_VALUE;
                    for (int i = 0; i < addressTokens.length; i++) {
                        String at = addressTokens[i];
                        for (int j = 0; j < addresses.length; j++) {

                            if (at.equals(addresses[j])) {
                                if (j < start) {
                                    start = j;
                                }
                                if (j > end) {
                                    end = j;
                                }
                                break;
                            }
                        }
                    }

                    if (start != Integer.MAX_VALUE && start != -1 &&
                            end != Integer.MIN_VALUE && end != -1 && end > start) {
                        StringBuilder matchedAddress = new StringBuilder();
                        for (int i = start; i <= end; i++) {
                            matchedAddress.append(addresses[i]).append(" ");
                        }
                        chooseAddress = matchedAddress.toString();
                    }
                }
            }

            // Region positions are sorted ascending, because the phrase builders walk them as runs
            // of adjacent query positions.
            List<Integer> firstHitIndexes = new ArrayList<Integer>(freewordsIndex.keySet());
            Collections.sort(firstHitIndexes);
            List<Integer> firstHitIndexesWithCounty = new ArrayList<Integer>(freewordsIndexWithCounty.keySet());
            Collections.sort(firstHitIndexesWithCounty);
            // Every chosen mask phrase is placed at the query position of the highest-count mask.
            if (chooseMasks != null && chooseMasks.size() > 0 && firstHitMaskIndex != -1) {
                Iterator<String> it = chooseMasks.iterator();
                while (it.hasNext()) {
                    chooseMask = it.next();
                    getMatchStringAccordingToMatchInfo(mss, freewordsIndex, chooseMask, firstHitMaskIndex, firstHitIndexes, pas, true, cas);
                }
            }
            if (chooseAddress != null && firstHitAddressIndex != -1) {
                getMatchStringAccordingToMatchInfo(mss, freewordsIndexWithCounty, chooseAddress, firstHitAddressIndex, firstHitIndexesWithCounty, pas, false, cas);
            }

            // Region tokens also yield their own entry, and this call sets the bonus flags on
            // every entry in mss.
            if (freewordsIndexWithCounty.size() > 0) {
                createFreewordMatchString(mss, freewordsIndexWithCounty, firstHitIndexesWithCounty, pas, cas);
            }
            //mss.size()==0表明和mask没有关联
            if (mss.size() == 0 && firstHitCatIndex != -1 && catStr != null && catStr.trim().length() > 0) {
                MatchString ms = new MatchString();
                if (firstHitCatIndex == 0) {
                    ms.head = catStr;
                } else {
                    ms.tail = catStr;
                }
                mss.add(ms);
            }
        }
        return mss;
    }


    /**
     * Adds a MatchString made only of region tokens; the caller guarantees a non-empty position
     * list. When a region token sits at query position 0, the run of adjacent positions starting
     * there becomes the head, and any remaining positions give a tail, built backward from the
     * last position. Otherwise only the run ending at the last position is used, as the tail.
     * Example: positions 0, 1, 4, 5 give head t0 t1 and tail t4 t5, while positions 2, 3 give tail
     * t2 t3.
     */
    private void createFreewordMatchString(List<MatchString> mss, Map<Integer, String> freewordsIndex, List<Integer> firstHitIndexes,
                                           Set<String> pas, Set<String> cas) {
        int firstIndex = 0;
        int firstIndexValue = firstHitIndexes.get(firstIndex);
        if (firstIndexValue == 0) {

            if (firstHitIndexes.size() > 1) {
                MatchString ms = new MatchString();
                List<String> frontWords = new ArrayList<String>();
                frontWords.add(freewordsIndex.get(firstIndexValue));
                int breakIndex = 0;
                for (int i = 1; i < firstHitIndexes.size(); i++) {
                    int value = firstHitIndexes.get(i);
                    if (Math.abs(firstIndexValue - value) == 1) {
                        frontWords.add(freewordsIndex.get(value));
                        firstIndexValue = value;
                        breakIndex = i;
                    }
                }
                ms.head = listStringToString(frontWords).trim();
                if (breakIndex != firstHitIndexes.size() - 1) {

                    int lastIndex = firstHitIndexes.size() - 1;
                    int lastIndexValue = firstHitIndexes.get(lastIndex);
                    String endWords = freewordsIndex.get(lastIndexValue);
                    for (int i = firstHitIndexes.size() - 2; i > breakIndex; i--) {
                        int value = firstHitIndexes.get(i);
                        if (Math.abs(lastIndexValue - value) == 1) {
                            endWords = freewordsIndex.get(value) + " " + endWords;
                            lastIndexValue = value;
                        }
                    }
                    ms.tail = endWords.trim();
                }

                mss.add(ms);
            } else {
                MatchString ms = new MatchString();
                ms.head = freewordsIndex.get(firstIndexValue).trim();
                mss.add(ms);
            }
        } else {

            if (firstHitIndexes.size() > 1) {
                int lastIndex = freewordsIndex.size() - 1;

                int lastIndexValue = firstHitIndexes.get(lastIndex);
                MatchString ms = new MatchString();
                List<String> endWords = new ArrayList<String>();
                endWords.add(freewordsIndex.get(lastIndexValue));
                for (int i = lastIndex - 1; i > -1; i--) {
                    int value = firstHitIndexes.get(i);
                    if (Math.abs(lastIndexValue - value) == 1) {
                        endWords.add(0, freewordsIndex.get(value));
                        lastIndexValue = value;
                    }
                }
                ms.tail = listStringToString(endWords);
                mss.add(ms);
            } else {
                MatchString ms = new MatchString();

                ms.tail = freewordsIndex.get(firstIndexValue).trim();
                mss.add(ms);
            }
        }
        // The loop covers every entry in mss, including those added earlier. The head is checked
        // first; the tail is checked only when the head gave no province bonus, so a tail can
        // still add a city bonus.
        for (MatchString ms : mss) {
            if (ms.head != null) {
                boolean isPB = isCertainBonus(ms.head, pas);
                if (isPB) {
                    ms.isProvinceBonus = true;
                }
                boolean isCB = isCertainBonus(ms.head, cas);
                if (isCB) {
                    ms.isCityBonus = true;
                }
            }

            if (ms.tail != null && !ms.isProvinceBonus) {
                boolean isPB = isCertainBonus(ms.tail, pas);
                if (isPB) {
                    ms.isProvinceBonus = true;
                }
                boolean isCB = isCertainBonus(ms.tail, cas);
                if (isCB) {
                    ms.isCityBonus = true;
                }
            }
        }
    }


    /**
     * Builds one MatchString around a chosen mask or address phrase that starts at query position
     * firstHitMaskIndex, attaching region tokens from adjacent query positions. Region tokens
     * contained in the phrase text are ignored. With no region tokens at all, the phrase alone
     * becomes the head when it starts the query and the tail otherwise. matchMask records whether
     * the phrase came from a mask.
     */
    private void getMatchStringAccordingToMatchInfo(List<MatchString> mss, Map<Integer, String> freewordsIndex, String chooseMask,
                                                    int firstHitMaskIndex, List<Integer> firstHitIndexes, Set<String> pas,
                                                    boolean isMatchMask, Set<String> cas) {
        MatchString ms = new MatchString();
        ms.matchMask = isMatchMask;
        if (freewordsIndex.size() > 0) {
            int contiIndex = -1;
            int contiIndexValue = -1;
            // The first region token directly before or after the phrase's start position anchors
            // a group, which then grows outward through adjacent positions.
            for (int i = 0; i < firstHitIndexes.size(); i++) {
                int value = firstHitIndexes.get(i);
                if (Math.abs(value - firstHitMaskIndex) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                    contiIndex = i;
                    contiIndexValue = value;
                    break;
                }
            }
            if (contiIndex != -1) {
                List<String> hitTokens = new LinkedList<String>();
                hitTokens.add(chooseMask);
                if (contiIndexValue > firstHitMaskIndex) {

                    hitTokens.add(freewordsIndex.get(contiIndexValue));
                } else {
                    hitTokens.add(0, freewordsIndex.get(contiIndexValue));
                }
                int frontEndIndex = contiIndex;
                int frontEndIndexValue = contiIndexValue;
                int backEndIndex = contiIndex;
                int backEndIndexValue = contiIndexValue;
                // When the anchor precedes the phrase, the group extends backward. If it stops
                // short of position 0 while a region token sits at 0, a separate head is started
                // from that token.
                if (contiIndexValue < firstHitMaskIndex) {

                    if (contiIndex - 1 >= 0) {

                        for (int i = contiIndex - 1; i > -1; i--) {
                            int value = firstHitIndexes.get(i);
                            if (Math.abs(value - frontEndIndexValue) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                                hitTokens.add(0, freewordsIndex.get(value));
                                frontEndIndex = i;
                                frontEndIndexValue = value;
                            } else {
                                break;
                            }
                        }
                        if (frontEndIndex != 0 && frontEndIndexValue != 0) {
                            if (firstHitIndexes.get(0) == 0) {
                                StringBuilder front = new StringBuilder();
                                front.append(freewordsIndex.get(0)).append(" ");
                                int temp = frontEndIndex;
                                for (int i = 1; i < frontEndIndex; i++) {
                                    int value = firstHitIndexes.get(i);
                                    if (Math.abs(value - temp) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                                        front.append(freewordsIndex.get(value)).append(" ");
                                        temp = value;
                                    } else {
                                        break;
                                    }
                                }
                                ms.head = front.toString().trim();
                            }
                        }
                    }
                }
                // When more region tokens follow, the group extends forward. A group that begins
                // at position 0 can also receive a tail built backward from the last region token.
                if (backEndIndex < firstHitIndexes.size() - 1) {
                    for (int i = contiIndex + 1; i < firstHitIndexes.size(); i++) {
                        int value = firstHitIndexes.get(i);
                        if (Math.abs(value - backEndIndexValue) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                            hitTokens.add(freewordsIndex.get(value));
                            backEndIndex = i;
                            backEndIndexValue = value;
                        } else {
                            break;
                        }
                    }
                    if (frontEndIndexValue == 0) {
                        if (backEndIndex < firstHitIndexes.size() - 1) {
                            String end = freewordsIndex.get(firstHitIndexes.get(firstHitIndexes.size() - 1)) + " ";
                            int temp = backEndIndex;
                            for (int i = firstHitIndexes.size() - 1; i > backEndIndex; i--) {
                                int value = firstHitIndexes.get(i);
                                if (Math.abs(value - temp) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                                    end = freewordsIndex.get(value) + " " + end;
                                    temp = value;
                                } else {
                                    break;
                                }
                            }
                            if (end != null && end.trim().length() > 0) {
                                ms.tail = end.trim();
                            }
                        }
                    }
                }

                // A group whose front token is at query position 0 becomes the head, and any other
                // group becomes the tail; the opposite side keeps whatever was built above.
                if (frontEndIndexValue == 0) {
                    ms.head = listStringToString(hitTokens);
                } else {
                    ms.tail = listStringToString(hitTokens);
                }
            } else {
// 和mask没有连续的token，mask头部。
                if (firstHitMaskIndex == 0) {
                    // The phrase is the head. When there are at least two region tokens and the
                    // last is not at position 0, the adjacent run ending at the last one,
                    // excluding the first listed token, becomes the tail.
                    ms.head = chooseMask.trim();
                    int endIndex = firstHitIndexes.size() - 1;
                    int endIndexValue = firstHitIndexes.get(endIndex);
                    if (endIndex > 0 && endIndexValue != 0) {
                        String end = null;
                        if (!chooseMask.contains(freewordsIndex.get(endIndexValue))) {
                            end = freewordsIndex.get(endIndexValue) + " ";
                        }
                        if (firstHitIndexes.size() > 1) {
                            for (int i = firstHitIndexes.size() - 2; i > 0; i--) {
                                int value = firstHitIndexes.get(i);
                                if (Math.abs(value - endIndexValue) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                                    end = freewordsIndex.get(value) + " " + end;
                                    endIndex = i;
                                    endIndexValue = value;
                                } else {
                                    break;
                                }
                            }
                        }
                        if (end != null && end.trim().length() > 0) {
                            ms.tail = end.trim();
                        }
                    }
                } else {
// 和mask没有连续的token，mask 尾部
                    ms.tail = chooseMask.trim();
                    // The phrase is the tail. A region token at query position 0, with the
                    // adjacent ones after it, becomes the head.
                    int startIndex = 0;
                    int startIndexValue = firstHitIndexes.get(startIndex);
                    if (startIndexValue == 0) {
                        StringBuilder front = new StringBuilder();
                        if (!chooseMask.contains(freewordsIndex.get(startIndexValue))) {
                            front.append(freewordsIndex.get(startIndexValue)).append(" ");
                        }
                        if (firstHitIndexes.size() > 1) {
                            for (int i = 1; i < firstHitIndexes.size(); i++) {
                                int value = firstHitIndexes.get(i);
                                if (Math.abs(value - startIndexValue) == 1 && !chooseMask.contains(freewordsIndex.get(value))) {
                                    front.append(freewordsIndex.get(value)).append(" ");
                                    startIndex = i;
                                    startIndexValue = value;
                                } else {
                                    break;
                                }
                            }
                        }
                        ms.head = front.toString().trim();
                    }
                }
            }
        } else {
// 前后都没有其他token ，只是命中的token
            if (firstHitMaskIndex == 0) {
                ms.head = chooseMask.trim();
                ms.head.trim();
            } else {
                ms.tail = chooseMask.trim();
                ms.tail.trim();
            }
        }

        // Same bonus rule as in createFreewordMatchString: the tail is checked only when the head
        // gave no province bonus.
        if (ms.head != null) {
            boolean isPB = isCertainBonus(ms.head, pas);
            if (isPB) {
                ms.isProvinceBonus = true;
            }
            boolean isCB = isCertainBonus(ms.head, cas);
            if (isCB) {
                ms.isCityBonus = true;
            }
        }

        if (ms.tail != null && !ms.isProvinceBonus) {
            boolean isPB = isCertainBonus(ms.tail, pas);
            if (isPB) {
                ms.isProvinceBonus = true;
            }
            boolean isCB = isCertainBonus(ms.tail, cas);
            if (isCB) {
                ms.isCityBonus = true;
            }
        }

        mss.add(ms);
    }

    /**
     * True when the phrase is in the given alias set, or, for a multi-token phrase, when its
     * tokens joined without spaces are. Example: a b is looked up as a b, then as ab. A null or
     * blank phrase, or a null or empty set, gives false.
     */
    private boolean isCertainBonus(String str, Set<String> pas) {
        if (str == null || str.trim().length() == 0 || pas == null || pas.size() == 0) {
            return false;
        }

        if (pas.contains(str)) {
            return true;
        } else {
            String[] parts = str.split(" ");
            if (parts != null && parts.length > 1) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    sb.append(parts[i]);
                }
                return pas.contains(sb.toString());
            } else {
                return false;
            }
        }
    }

    /**
     * Per-mask hit record built in getMatchStrings: the first and previous query positions of
     * hits, whether the hits were at consecutive positions, and the matched tokens with trailing
     * spaces. count starts at 1 and is also incremented on the first hit, so it is one more than
     * the number of hits; it is used only to compare masks.
     */
    private static class MaskInfo {
        public int firstIndex = -1;
        public int count = 1;
        public int previousIndex = -1;
        public boolean isConti = true;
        public StringBuilder sb = new StringBuilder();

    }

    /**
     * Context around a name: head is placed before the name's tokens and tail after them when
     * scoring. matchMask selects the 0.9 weight, and either bonus flag selects the 0.8 weight and
     * the 0.9/0.1 blend.
     */
    private static class MatchString {
        public String head;
        public String tail;
        public boolean matchMask;
        public boolean isProvinceBonus;
        public boolean isCityBonus;

    }

    /**
     * Scores one name. It first takes the plain LCS similarity of the query to the name. For each
     * match string it then scores the name widened with that string's head and tail, weights the
     * result, and blends it with the plain score; the best blend is returned. A plain score under
     * the epsilon returns 0 at once. Exact-match flags are set only when isAddExactMatchTag is
     * true.
     */
    private float calcaulateCaptionRank(String cap, Elem elem, List<MatchString> mss, String mask, boolean isAddExactMatchTag,
                                        NameAlias na, ResultHolder resultHolder,
                                        String category, String subCategory, SearchContext context) {
        float ret = 0.0f;
        float tempSloppyName = LCSSimilarity.similarcaption(tokens, cap.split(" "));
        if (tempSloppyName < zero) {
            return 0.0f;
        } else if (tempSloppyName >= exactScore ) {
            if(isAddExactMatchTag){
                resultHolder.hasExactMatchResult = true;
                elem.exatcMatch = true;
                if (NameAlias.name == na) {
                    resultHolder.hasNameExactMatchResult = true;
                    elem.nameExactMatch = true;
                    if (category != null && category.trim().length() > 0) {
                        context.exactMatchCategory.add(category);
                    }
                    if (subCategory != null && subCategory.trim().length() > 0) {
                        context.exactMatchSubCategory.add(subCategory);
                    }
                } else if (NameAlias.alias == na) {
                    resultHolder.hasAliasExactMatchResult = true;
                    elem.aliasExactMatch = true;
                    if (category != null && category.trim().length() > 0) {
                        context.exactMatchCategory.add(category);
                    }
                    if (subCategory != null && subCategory.trim().length() > 0) {
                        context.exactMatchSubCategory.add(subCategory);
                    }
                }
            }

        }

        if (mss != null && mss.size() > 0) {
            for (int m = 0; m < mss.size(); m++) {
                float tempSloppyMaskName = 0.0f;
                MatchString ms = mss.get(m);
                if (ms.head != null) {
                    if (ms.tail != null) {
                        tempSloppyMaskName = LCSSimilarity.similarcaptionmask(tokens, (ms.head + " " + cap + " " + ms.tail).split(" "));
                    } else {
                        tempSloppyMaskName = LCSSimilarity.similarcaptionmask(tokens, (ms.head + " " + cap).split(" "));
                    }
                } else if (ms.tail != null) {
                    tempSloppyMaskName = LCSSimilarity.similarcaptionmask(tokens, (cap + " " + ms.tail).split(" "));
                }

                // Weighting applies only below exactScore, so an exact widened score keeps its
                // full value. Example: a mask widening of 1.5 becomes 0.9 * 1.5 = 1.35.
                if (tempSloppyMaskName < exactScore) {
                    if (ms.matchMask) {
                        tempSloppyMaskName = captionMaskMatchAll * tempSloppyMaskName;
                    } else {
                        if (!ms.isProvinceBonus && !ms.isCityBonus) {
                            tempSloppyMaskName = captionAddressMatchAll * tempSloppyMaskName;
                        } else {
                            tempSloppyMaskName = captionOnlyProvinceMatch * tempSloppyMaskName;
                        }
                    }
                }
                if (tempSloppyMaskName >= exactScore && isAddExactMatchTag) {
                    resultHolder.hasExactMatchResult = true;
                    elem.exatcMatch = true;
                    if (ms.matchMask) {
                        resultHolder.hasMaskExactMatchResult = true;
                        elem.maskExactMatch = true;
                    } else {
                        resultHolder.hasAddExactMatchResult = true;
                        elem.addExactMatch = true;
                    }
                }
                // Blend: the larger of the two scores gets 0.8 and the smaller 0.2, or 0.9 and 0.1
                // with a province or city bonus. Example: name 1.0 and weighted mask 1.35 give 0.8
                // * 1.35 + 0.2 * 1.0 = 1.28. An exact mask widening of 2.0 with name 1.0 gives
                // 1.8, so the flags above are set while the returned score stays under exactScore.
                float tempSloppyCaptionBoost = captionMatchAll * tempSloppyName;
                if (tempSloppyMaskName > 0.0f) {
                    if (!ms.isProvinceBonus && !ms.isCityBonus) {
                        if (tempSloppyMaskName > tempSloppyCaptionBoost) {
                            tempSloppyCaptionBoost = 0.8f * tempSloppyMaskName + 0.2f * tempSloppyCaptionBoost;
                        } else {
                            tempSloppyCaptionBoost = 0.8f * tempSloppyCaptionBoost + 0.2f * tempSloppyMaskName;
                        }
                    } else {
                        if (tempSloppyMaskName > tempSloppyCaptionBoost) {
                            tempSloppyCaptionBoost = 0.9f * tempSloppyMaskName + 0.1f * tempSloppyCaptionBoost;
                        } else {
                            tempSloppyCaptionBoost = 0.9f * tempSloppyCaptionBoost + 0.1f * tempSloppyMaskName;
                        }
                    }
                }
                if (tempSloppyCaptionBoost > ret) {
                    ret = tempSloppyCaptionBoost;
                }
            }
        } else {
            // Without match strings, the first mask entry alone widens the name, with the 0.9
            // weight and the 0.8/0.2 blend. With no mask, the plain score is returned.
            if (mask != null) {
                float tempSloppyMaskName = LCSSimilarity.similarcaptionmask(tokens, (cap + " " + mask).split(" "));
                tempSloppyMaskName = captionMaskMatchAll * tempSloppyMaskName;
                float tempSloppyCaptionBoost = captionMatchAll * tempSloppyName;

                if (tempSloppyMaskName > tempSloppyCaptionBoost) {
                    tempSloppyCaptionBoost = 0.8f * tempSloppyMaskName + 0.2f * tempSloppyCaptionBoost;
                } else {
                    tempSloppyCaptionBoost = 0.8f * tempSloppyCaptionBoost + 0.2f * tempSloppyMaskName;
                }

                ret = tempSloppyCaptionBoost;
            } else {
                ret = tempSloppyName;
            }
        }
        return ret;
    }


    /**
     * A mutable counter starting at 1, so a map entry can be incremented in place.
     */
    private static class MyInteger {
        public int i = 1;
    }
}
