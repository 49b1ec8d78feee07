package app.scanner;

import Q6.g_2;
import Q6.h_2;
import Q6.i_2;
import Q6.l_2;
import Q6.m_2;
import Q6.n_2;

import android.util.Base64;

import java.lang.reflect.Type;

public class Base64Codec implements n_2, h_2{
    @Override
    public i_2 b(Object o, Type type, m_2 jsonSerializationContext) {
        return encode((byte[]) o, type, jsonSerializationContext);
    }

    @Override
    public byte[] a(i_2 jsonElement, Type type, g_2 jsonDeserializationContext) {
        return Base64.decode(jsonElement.j(), Base64.DEFAULT);
    }

    public i_2 encode(byte[] src, Type typeOfSrc, m_2 context){
        return new l_2(Base64.encodeToString(src, Base64.DEFAULT));
    }

}
