/*
 * Exercises the vehicle helpers against MemoryStore, which is emptied before each test and seeded
 * with the organizational and functional attribute structures used for vehicles. The add helper
 * runs the mandatory check and the add, and asserts each returns code 0. The tests cover defaults
 * and date formatting on add, reads by id, identifier and plate, partial updates that drop a
 * photo, paging, delete, and the codes for missing fields and unknown ids. One test switches off
 * the settings flag for reading photos through reflection and restores it in a finally block.
 */
package axs.ws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axs.client.MemoryStore;
import axs.gui.util.WebServiceSettings;
import axs.util.Base64;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.beans.UserAttributeCfgBean.AttributeCfg;
import axs.wsm.beans.VehicleBean;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** Vehicles, through the code behind the licence check. */
public class VehiclesTest {

    /**
     * A Base64 string compared as text with what reads return.
     */
    private static final String PHOTO = Base64.byteArrayToBase64(new byte[] {1, 2, 3, 4});

    @Before
    public void seed() throws Exception {
        // Clearing comes first so the structures written next are the only ones in the store.
        MemoryStore.clear();
        UserAttributeCfgBean org = new UserAttributeCfgBean(UserAttributeCfgBean.ORGANIZATIONAL);
        org.setUserType((short) 30);
        // Organizational slot 0 is typed 's' and slot 3 typed 'n'; the functional slot 9 is typed
        // 'd'.
        org.setAttributes(0, new AttributeCfg(0, 's', "fleet"));
        org.setAttributes(1, new AttributeCfg(3, 'n', "seats"));
        WsSession.getCM().writeBean(org);
        UserAttributeCfgBean fun = new UserAttributeCfgBean(UserAttributeCfgBean.FUNCTIONAL);
        fun.setUserType((short) 30);
        fun.setCompany(1); // the vehicles' default company
        fun.setAttributes(0, new AttributeCfg(9, 'd', "checked"));
        WsSession.getCM().writeBean(fun);
    }

    /**
     * Fills the four fields the mandatory check requires; the last test removes one at a time to
     * get codes 1018 to 1021.
     */
    private static Vehicle vehicle(String identifier, String plate) {
        Vehicle v = new Vehicle();
        v.setIdentifier(identifier);
        v.setPlate(plate);
        v.setBrand("Fiat");
        v.setModel("Panda");
        return v;
    }

    private static Vehicle add(Vehicle v) throws Exception {
        Vehicle checked = VehicleUtils.checkMandatoryFields(v);
        assertEquals(0, checked.getError().getErrorCode());
        Vehicle added = VehicleUtils.addVehicle(checked);
        assertEquals(added.getError().getError(), 0, added.getError().getErrorCode());
        return added;
    }

    @Test
    public void vehiclesAreWrittenReadAndDeleted() throws Exception {
        Vehicle first = vehicle("V1", "AB123CD");
        first.setPhoto(PHOTO);
        first.setOrganizational_0("pool");
        first.setOrganizational_3("5");
        first.setFunctional_9("2024-03-01 08:00:00");
        // Given in a day-first pattern declared by the date pattern; the result comes back in the
        // default format with a midnight time.
        first.setInsuranceExpire("31/12/2026");
        first.setDatePattern("dd/MM/yyyy");
        first.setTypology((byte) 2);
        Vehicle a = add(first);
        Vehicle b = add(vehicle("V2", "EF456GH"));
        // Ids are positive and grow in add order.
        assertTrue(a.getId() > 0 && b.getId() > a.getId());
        assertEquals("AB123CD", a.getPlate());
        assertEquals(1, a.getCompanyId()); // vehicle defaults from the settings
        // Safety defaults to TRUE when not set.
        assertEquals(Boolean.TRUE, a.getSafety());
        assertNull(a.getValidityStart()); // 1900-01-01 is before 1970: not shown
        assertEquals(ConverterUtils.getDefaultDateFormat().format(new Date(4133980799999L)), a.getValidityEnd()); // 2100-12-31 UTC
        assertEquals("2026-12-31 00:00:00", a.getInsuranceExpire());
        assertEquals(PHOTO, a.getPhoto());
        assertEquals("pool", a.getOrganizational_0());
        // The 'n' slot turns 5 into 5.0.
        assertEquals("5.0", a.getOrganizational_3());
        assertEquals("2024-03-01 08:00:00", a.getFunctional_9());
        assertEquals(2, a.getTypology());

        assertEquals("V1", VehicleUtils.readVehicle(a.getId(), null).getIdentifier());
        assertEquals(b.getId(), VehicleUtils.readVehicleByIdentifier("V2").getId());
        assertEquals(a.getId(), VehicleUtils.readVehicleByPlate("AB123CD").getId());

        // Captured before the update so the test can prove the old image bean was deleted: a later
        // deleteBean returns false when nothing is left.
        int imageId = ((VehicleBean) WsSession.getCM().readBean(a.getId(), (short) 30)).getImageId();
        Vehicle change = new Vehicle();
        change.setId(a.getId());
        change.setBrand("Lancia");
        change.setPhoto("");
        change.setOrganizational_0("rental");
        Vehicle updated = VehicleUtils.updateVehicle(change);
        assertEquals("Lancia", updated.getBrand());
        assertEquals("Panda", updated.getModel());
        assertEquals("rental", updated.getOrganizational_0());
        assertNull(updated.getPhoto());
        assertFalse(WsSession.getCM().deleteBean(imageId, (short) 48)); // the old photo is gone
        assertEquals("Lancia", VehicleUtils.readVehicle(a.getId(), null).getBrand());

        // Offset 1 skips the first of the two vehicles, leaving only the second.
        ResultOrError<Collection<VehicleBean>> page = wsmUtils.doSearch((short) 30, 1, 5);
        Vehicle[] list = VehicleUtils.fromCollectionToVehicles(page.getResult());
        assertEquals(1, list.length);
        assertEquals("V2", list[0].getIdentifier());

        assertTrue(VehicleUtils.delVehicleById(b.getId()));
        assertFalse(VehicleUtils.delVehicleById(b.getId()));
        assertEquals(2004, VehicleUtils.readVehicle(b.getId(), null).getError().getErrorCode());
    }

    @Test
    public void photoChangesAreStoredWhilePhotosAreNotRead() throws Exception {
        // The flag is a private field with no setter used here, so reflection sets it; the finally
        // block restores it for later tests.
        Field reading = WebServiceSettings.class.getDeclaredField("UDMVehicleReadPhotoEnabled");
        reading.setAccessible(true);
        boolean old = reading.getBoolean(WsSession.getSettings());
        reading.setBoolean(WsSession.getSettings(), false);
        try {
            Vehicle change = new Vehicle();
            change.setId(add(vehicle("V1", "P1")).getId());
            change.setPhoto(PHOTO);
            // Even with photo reading off, the update stores the image and links its id in the
            // bean.
            VehicleUtils.updateVehicle(change);
            int imageId = ((VehicleBean) WsSession.getCM().readBean(change.getId(), (short) 30)).getImageId();
            assertTrue(imageId > 0);
            change.setPhoto("");
            // An empty photo string resets the link to 0 and deletes the image bean.
            VehicleUtils.updateVehicle(change);
            assertEquals(0, ((VehicleBean) WsSession.getCM().readBean(change.getId(), (short) 30)).getImageId());
            assertFalse(WsSession.getCM().deleteBean(imageId, (short) 48)); // the photo is gone
        } finally {
            reading.setBoolean(WsSession.getSettings(), old);
        }
    }

    @Test
    public void vehicleMandatoryFieldsAndNotFoundReads() throws Exception {
        // An empty identifier gives 1018, a null brand 1019 and an empty model 1020.
        assertEquals(1018, VehicleUtils.checkMandatoryFields(vehicle("", "P")).getError().getErrorCode());
        Vehicle noBrand = vehicle("V", "P");
        noBrand.setBrand(null);
        assertEquals(1019, VehicleUtils.checkMandatoryFields(noBrand).getError().getErrorCode());
        Vehicle noModel = vehicle("V", "P");
        noModel.setModel("");
        assertEquals(1020, VehicleUtils.checkMandatoryFields(noModel).getError().getErrorCode());
        // every check runs: the last missing field gives the code
        assertEquals(1021, VehicleUtils.checkMandatoryFields(new Vehicle()).getError().getErrorCode());

        add(vehicle("V1", "P1"));
        // Unknown identifier gives 2002, unknown id 2004, and an update of an unknown id 2000.
        assertEquals(2002, VehicleUtils.readVehicleByIdentifier("V9").getError().getErrorCode());
        assertEquals(2004, VehicleUtils.readVehicle(999, null).getError().getErrorCode());
        Vehicle missing = new Vehicle();
        missing.setId(999);
        assertEquals(2000, VehicleUtils.updateVehicle(missing).getError().getErrorCode());
        // Offset 1 with only one vehicle stored yields an empty page, reported as 1031.
        assertEquals(1031, wsmUtils.doSearch((short) 30, 1, 5).getError().getErrorCode());
    }
}
