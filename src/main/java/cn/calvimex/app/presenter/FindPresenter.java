/*
 * Supplies a fixed set of food categories for a discovery screen. Nothing is loaded, and getData
 * builds a new list on each call.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.R;
import cn.calvimex.app.view.interfaces.FindView;

import com.corelibs.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FindPresenter extends BasePresenter<FindView> {

    @Override
    public void onStart() {

    }


    /**
     * Returns eight categories in display order, each with a mipmap icon, a Chinese display name
     * and an English key. The keys match the category keys the other presenters read from
     * data.xls.json, such as "steak" and "hand_noodles".
     */
    public List<Type> getData(){
        List<Type> types = new ArrayList<>();
        types.add(new Type(R.mipmap.found_icon_steak_def, "牛排", "steak"));
        types.add(new Type(R.mipmap.found_icon_pork_def, "猪排", "pork_chop"));
        types.add(new Type(R.mipmap.found_icon_dessert_def, "甜点", "dessert"));
        types.add(new Type(R.mipmap.found_icon_salad_def, "沙拉", "salad"));
        types.add(new Type(R.mipmap.found_icon_lamian_def, "拉面", "hand_noodles"));
        types.add(new Type(R.mipmap.found_icon_sushi_def, "寿司", "sushi"));
        types.add(new Type(R.mipmap.found_icon_seafood_def, "海鲜", "seafood"));
        types.add(new Type(R.mipmap.found_icon_pasta_def, "意大利面", "pasta"));

        return types;
    }


    /**
     * Inner, non-static class: each instance holds a reference to its FindPresenter and can only
     * be created through one.
     */
    public class Type{
        public int icon;
        public String name;
        public String enName;

        public Type(int icon, String name, String enName) {
            this.icon = icon;
            this.name = name;
            this.enName = enName;
        }
    }
}
