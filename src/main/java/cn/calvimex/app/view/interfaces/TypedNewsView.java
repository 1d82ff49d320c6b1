/*
 * Contract for news filtered by a type string, with results that replace or append the list.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;

import com.corelibs.base.BaseView;

import java.util.List;

public interface TypedNewsView extends BaseView {
    String getType();
    void renderData(List<News> data, boolean refresh);
}
