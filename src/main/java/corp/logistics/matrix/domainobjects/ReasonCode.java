/*
 * Serializable bean holding one description string, set and read only through its getter and
 * setter.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

/**
 * A reason code, shown by its description.
 */
public class ReasonCode implements Serializable {
    private String REASON_CODE_DESCRIPTION;      // string

    public String getREASON_CODE_DESCRIPTION() {
        return REASON_CODE_DESCRIPTION;
    }

    public void setREASON_CODE_DESCRIPTION(String _value){
        this.REASON_CODE_DESCRIPTION = _value;
    }
}
