/* Stand-in for the ByteDance analytics SDK (outside code that can't be had here): it records the events given in the log. */
package com.bytedance.applog;

public interface IAppLogInstance {
}
