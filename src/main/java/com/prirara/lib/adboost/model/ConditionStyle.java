package com.prirara.lib.adboost.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A template choice of the cfg "style" list: template is "name:weight,name:weight".
 */
public class ConditionStyle {
    public String name, condition, template;
    // ms before the close button shows; 0 random side, 1 left, 2 right
    public int closedelay, closepos;

    public static class StyleWeight {
        public String name;
        public int weight;
    }

    public String getTemplateNumber() {
        List<StyleWeight> list = getTemplateList();
        // The head of the weighted order is one weighted pick; "" when no template has weight.
        return list.isEmpty() ? "" : list.get(0).name;
    }

    /**
     * The templates in a weighted random order; a weight of 0 is never chosen.
     */
    public List<StyleWeight> getTemplateList() {
        List<StyleWeight> left = new ArrayList<>();
        for (String item : template.split(",")) {
            String[] pair = item.trim().split(":");
            StyleWeight weight = new StyleWeight();
            weight.name = pair[0];
            // A missing weight counts as 1, e.g. "a:3,b" gives a 3 and b 1; a non-number throws.
            weight.weight = pair.length > 1 ? Integer.parseInt(pair[1].trim()) : 1;
            if (weight.weight > 0 && !weight.name.isEmpty()) left.add(weight);
        }
        List<StyleWeight> ordered = new ArrayList<>();
        Random random = new Random();
        while (!left.isEmpty()) {
            int sum = 0;
            for (StyleWeight w : left) sum += w.weight;
            // sum is positive, since only weights above 0 are kept. With a 3 and b 1, picks 0 to 2
            // choose a and 3 chooses b.
            int pick = random.nextInt(sum);
            for (StyleWeight w : left) {
                pick -= w.weight;
                if (pick < 0) {
                    ordered.add(w);
                    left.remove(w);
                    break;
                }
            }
        }
        return ordered;
    }
}
