package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

/**
 * A service on a shipment, held by ShipmentEx.
 */
public class ServiceInstance implements Serializable {
}
