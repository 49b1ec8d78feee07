package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

/**
 * An instruction on a shipment, held by ShipmentEx.
 */
public class ShipmentInstruction implements Serializable {
}
