/*
 * Holds a cart of services in static state shared by the whole process. Callers read the list,
 * check whether a service id is in it, and copy cart selections onto newly loaded service lists.
 */
package apps.wm.saferides.hausco.webapi;

import apps.wm.saferides.hausco.model.Service;

import java.util.ArrayList;

public class MyAppSession {
    public static boolean isCreatePackage = false;
    private static ArrayList<Service> cartServicesArray = new ArrayList<>();
    public static boolean isCheckfalse = false;

    public static ArrayList<Service> getCartServicesArray() {
        return cartServicesArray;
    }

    public static boolean checkServiceinCart(String serviceId) {
        for (Service cartService : cartServicesArray) {
            if (cartService.getService_id().equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each cart entry, marks the first service with the same id as checked and copies its
     * select type. The list passed in is changed in place and then returned.
     */
    public static ArrayList<Service> UpdateCartService(ArrayList<Service> serviceList) {
        for (Service cartService : cartServicesArray) {
            for (Service service : serviceList) {

                if (service.getService_id().equals(cartService.getService_id())) {
                    service.setChecked(true);
                    service.setCurrentSelectType(cartService.getCurrentSelectType());
                    break;
                }
            }

        }
        return serviceList;
    }

}
