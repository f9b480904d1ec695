/* Stand-in for the Baidu game SDK (com.baidu.gamesdk): the result listener of its calls. */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
