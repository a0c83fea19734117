// Stand-in for the channel SDK's callback: the SDK answers every call through it.
package com.qdazzle.commonsdk;

import android.os.Bundle;

public interface ICommonCallback
{
    void commonCallFunc(int callbackCode, int statCode, String des, Bundle bundle);
}
