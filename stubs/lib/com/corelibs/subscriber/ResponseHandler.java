// Stand-in for the corelibs subscriber library (not served by any registry): the shape of a server answer.
package com.corelibs.subscriber;

public class ResponseHandler {
    public interface IBaseData {
        boolean isSuccess();

        int status();

        Object data();

        String msg();
    }
}
