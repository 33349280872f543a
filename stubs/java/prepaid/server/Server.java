package prepaid.server;

import com.mx.pelriza.itprepaid.connection.RestException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the prepaid server, which cannot be had. The JNI stand-in of libitprepaid
 * (stubs/native) hands every native call of RestService here, with its arguments unchanged; each
 * operation is a static method, named as the native method, in one of the classes below. Replies are
 * computed from the requests and the state in Store; refusals are RestExceptions.
 */
public final class Server {

    private static final Class<?>[] OPERATIONS = {Session.class, Catalogs.class, Sales.class, Payments.class,
            Administration.class, Accounts.class, Devices.class, Profiles.class, Tickets.class, Movements.class};

    private Server() {
    }

    public static String call(String operation, Object[] args) throws Throwable {
        for (Class<?> operations : OPERATIONS) {
            for (Method method : operations.getMethods()) {
                if (method.getName().equals(operation)) {
                    try {
                        synchronized (Store.class) {
                            return (String) method.invoke(null, args);
                        }
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
        }
        throw new RestException("Operación no disponible: " + operation);
    }
}
