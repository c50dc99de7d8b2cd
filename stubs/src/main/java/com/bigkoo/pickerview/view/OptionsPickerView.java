// Stand-in for Android-PickerView 4.1.x (com.contrarywind:Android-PickerView), which no registry here
// serves. An options picker of up to three linked wheels (the second wheel lists the items of the
// first wheel's pick, the third those of the second's); on submit the picked rows go to the
// OnOptionsSelectListener. An item is shown by its IPickerViewData text, else by toString().
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;

    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    fillSecond(0);
                }
                fillThird(0);
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
        setPicker(null, null, null);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, this.options1Items, options.cyclic1, options.option1);
        fillSecond(options.option2);
        fillThird(options.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        setPicker(options1Items, options2Items, options3Items);
    }

    private void fillSecond(int select) {
        List<T> items = pick(options2Items, wheel1.getValue());
        wheel2.setVisibility(options2Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        fill(wheel2, items, options.cyclic2, select);
    }

    private void fillThird(int select) {
        List<List<T>> groups = pick(options3Items, wheel1.getValue());
        List<T> items = pick(groups, wheel2.getValue());
        wheel3.setVisibility(options3Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        fill(wheel3, items, options.cyclic3, select);
    }

    private static <E> List<E> pick(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private void fill(NumberPicker wheel, List<T> items, boolean cyclic, int select) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(select, texts.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), null);
        }
    }
}
