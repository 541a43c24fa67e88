// Stand-in for the platform class com.talbero.framework.presentation.charting.jfree.ChartDataConverter.
package com.talbero.framework.presentation.charting.jfree;

import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.AtomizedEnum;
import org.jfree.data.category.DefaultCategoryDataset;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a statistics map into a bar chart data set. The map's keys are the rows; a value that is
 * a map gives the columns (column key to number), a number is one column "". Keys are labelled
 * by the key processor when given, an enum by the text of its description key, anything else by
 * its text.
 */
public class ChartDataConverter {

    /** Turns a map key into a row or column key; null leaves the default labelling. */
    public interface IKeyProcessor {

        String processKey(Object inKey);
    }

    /** A data set that remembers the enum each row label was made from. */
    public static class MyDefaultCategoryDataset extends DefaultCategoryDataset {

        private final Map<String, AtomizedEnum> _enumByLabel = new HashMap<String, AtomizedEnum>();

        /** The enum the row label was made from, or null. */
        public AtomizedEnum getUnresolvedKey(String inLabel) {
            return _enumByLabel.get(inLabel);
        }

        void remember(String inLabel, Object inKey) {
            if (inKey instanceof AtomizedEnum) {
                _enumByLabel.put(inLabel, (AtomizedEnum) inKey);
            }
        }
    }

    private final MessageTranslator _translator;
    private final IKeyProcessor _keyProcessor;

    public ChartDataConverter(MessageTranslator inTranslator, IKeyProcessor inKeyProcessor) {
        _translator = inTranslator;
        _keyProcessor = inKeyProcessor;
    }

    public MyDefaultCategoryDataset convertToCategoryDataSet(Map inData) {
        MyDefaultCategoryDataset dataset = new MyDefaultCategoryDataset();
        if (inData == null) {
            return dataset;
        }
        for (Object entry : inData.entrySet()) {
            Map.Entry row = (Map.Entry) entry;
            String rowLabel = label(row.getKey());
            dataset.remember(rowLabel, row.getKey());
            if (row.getValue() instanceof Map) {
                for (Object cell : ((Map) row.getValue()).entrySet()) {
                    Map.Entry column = (Map.Entry) cell;
                    dataset.addValue((Number) column.getValue(), rowLabel, label(column.getKey()));
                }
            } else {
                dataset.addValue((Number) row.getValue(), rowLabel, "");
            }
        }
        return dataset;
    }

    private String label(Object inKey) {
        String processed = _keyProcessor == null ? null : _keyProcessor.processKey(inKey);
        if (processed != null) {
            return processed;
        }
        if (inKey instanceof AtomizedEnum && _translator != null) {
            return _translator.getMessage(((AtomizedEnum) inKey).getDescriptionPropertyKey());
        }
        return String.valueOf(inKey);
    }
}
