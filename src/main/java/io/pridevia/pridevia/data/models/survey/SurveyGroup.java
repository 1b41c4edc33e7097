package io.pridevia.pridevia.data.models.survey;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.pridevia.pridevia.data.models.Address;

/**
 * A group of questions on a page. Its answers are rows of element name to value, one row per
 * repetition; a value is text, or an Address under the "address" key. Java, so that the presenter
 * reads the rows with platform types.
 */
public class SurveyGroup {

    private String name;
    private String title;
    private boolean hidden;
    private boolean repeatable;
    private int minRepeat = 1;
    private int maxRepeat = 1;
    @JsonAdapter(SurveyElement.ListDeserializer.class)
    private List<SurveyElement> elements = new ArrayList<>();
    @JsonAdapter(ValuesDeserializer.class)
    private ArrayList<Map<String, Object>> values;

    public String name() { return name; }
    public String getName() { return name; }
    public String title() { return title; }
    public List<SurveyElement> elements() { return elements; }
    public ArrayList<Map<String, Object>> values() { return values; }
    public ArrayList<Map<String, Object>> getValues() { return values; }

    /** The same rows as values(), read as text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Map<String, String>> valueMaps() { return (List) values; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setValues(List<? extends Map<String, ?>> values) {
        this.values = values == null ? null : new ArrayList(values);
    }

    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isRepeatable() { return repeatable; }
    public int minRepeat() { return minRepeat; }
    public int maxRepeat() { return maxRepeat; }

    /** The rows shown: the stored ones, at least minRepeat and at most maxRepeat. */
    public int repetitions() {
        int rows = values == null ? 0 : values.size();
        return Math.min(Math.max(rows, minRepeat), maxRepeat);
    }

    /** Reads each answer as text, and an answer given as an object as an Address. */
    static class ValuesDeserializer implements JsonDeserializer<ArrayList<Map<String, Object>>> {
        @Override
        public ArrayList<Map<String, Object>> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            ArrayList<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement row : json.getAsJsonArray()) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : ((JsonObject) row).entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonObject()) {
                        map.put(e.getKey(), context.deserialize(v, Address.class));
                    } else if (!v.isJsonNull()) {
                        map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
                rows.add(map);
            }
            return rows;
        }
    }
}
