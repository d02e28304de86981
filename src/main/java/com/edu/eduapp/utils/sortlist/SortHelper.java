package com.edu.eduapp.utils.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sorts rows by the pinyin of their names: A-Z first, then "#" (names that start with neither a
 * letter nor a Chinese character).
 */
public class SortHelper {
    public interface NameMapping<T> {
        String getName(T bean);
    }

    /**
     * The rows as sorted models; letterCounts receives how many rows each first letter has.
     */
    public static <T> List<BaseSortModel<T>> toSortedModelList(List<T> beans, Map<String, Integer> letterCounts, NameMapping<T> mapping) {
        List<BaseSortModel<T>> models = new ArrayList<>();
        for (T bean : beans) {
            BaseSortModel<T> model = new BaseSortModel<>();
            model.setBean(bean);
            model.sortKey = pinyin(mapping.getName(bean));
            // A null or blank name has an empty key and goes under "#".
            char first = model.sortKey.isEmpty() ? '#' : model.sortKey.charAt(0);
            // A digit or symbol first also gives "#": "3班" has key "3BAN" and letter "#".
            model.firstLetter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            // letterCounts is added to, not reset, so counts from an earlier call remain.
            Integer count = letterCounts.get(model.firstLetter);
            letterCounts.put(model.firstLetter, count == null ? 1 : count + 1);
            models.add(model);
        }
        Collections.sort(models, (a, b) -> {
            boolean aHash = "#".equals(a.firstLetter);
            // "#" rows go after every letter row; a plain key compare would not ensure that.
            if (aHash != "#".equals(b.firstLetter)) {
                return aHash ? 1 : -1;
            }
            // Within a group, plain string order: 李四 (LISI) comes before 张三 (ZHANGSAN).
            return a.sortKey.compareTo(b.sortKey);
        });
        return models;
    }

    /** The name in upper-case pinyin without tones; other characters stay as they are. */
    static String pinyin(String name) {
        if (name == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Trimmed so leading spaces do not decide the first letter.
        for (char c : name.trim().toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
                // not a Chinese character
            }
            // A character with several readings uses only its first.
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }
}
