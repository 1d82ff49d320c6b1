/*
 * Contract for a single news page: a string id, the current news, and callbacks for content and
 * action results.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.Result;

import com.corelibs.base.BaseView;

public interface NewsDetailView extends BaseView {
    String getId();

    News getData();

    void renderData(News data);

    void renderResult(Result result);
}
