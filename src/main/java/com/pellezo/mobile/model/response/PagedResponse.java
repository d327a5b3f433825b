/*
 * Base for paged list replies, holding a total count and one page of parsed items. parse and
 * parseResponse both route to parseBase, which subclasses override to add their list parsing;
 * those overrides call back here first, and this version only runs the base class parse.
 */
package com.pellezo.mobile.model.response;

import java.util.List;

import org.json.JSONObject;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

public abstract class PagedResponse<T> extends BaseResponse implements ApiResponse, JsonParser {

    protected int total;
    protected List<T> items;

    @Override
    public ApiResponse parse(JSONObject jsonObject) {
        return parseBase(jsonObject);
    }

    @Override
    public BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBase(jsonObject);
    }

    public PagedResponse<T> parseBase(JSONObject jsonObject) {
        super.parseBase(jsonObject);
        return this;
    }

    /**
     * Reads just the base fields; the subclasses here do not override it, so it leaves total and
     * items as they were.
     */
    public PagedResponse<T> parsePage(JSONObject jsonObject) {
        super.parseBase(jsonObject);
        return this;
    }

    public final int getTotal() {
        return total;
    }

    protected final void setTotal(int total) {
        this.total = total;
    }

    public final List<T> getItems() {
        return items;
    }

    protected final void setItems(List<T> items) {
        this.items = items;
    }
}
