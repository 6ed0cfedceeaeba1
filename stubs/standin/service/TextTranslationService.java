// Stand-in for the online text-translation service, which has no served equivalent here. It answers
// in the service's JSON shape ({"errorCode": "0", "translation": [...]}) with each line of the text
// marked with the target language code, e.g. "[en] 你好"; it refuses what the service refuses
// (empty text, texts over 5000 characters, unknown languages).
package standin.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public final class TextTranslationService {

    public static final int MAX_LENGTH = 5000;

    private static final List<String> LANGUAGES = Arrays.asList("zh-CHS", "en");

    private TextTranslationService() {
    }

    public static String translate(String text, String from, String to) {
        JsonObject answer = new JsonObject();
        if (text == null || text.trim().isEmpty()) {
            answer.addProperty("errorCode", "101");
            return answer.toString();
        }
        if (text.length() > MAX_LENGTH) {
            answer.addProperty("errorCode", "103");
            return answer.toString();
        }
        if (!LANGUAGES.contains(from) || !LANGUAGES.contains(to)) {
            answer.addProperty("errorCode", "102");
            return answer.toString();
        }
        StringBuilder marked = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (marked.length() > 0) {
                marked.append('\n');
            }
            if (!line.trim().isEmpty()) {
                marked.append('[').append(to).append("] ").append(line);
            }
        }
        JsonArray translation = new JsonArray();
        translation.add(marked.toString());
        answer.addProperty("errorCode", "0");
        answer.addProperty("query", text);
        answer.add("translation", translation);
        return answer.toString();
    }
}
