/*
 * Mutable event holding a car id and an all-select flag. The two-argument constructor takes the
 * flag first, then the id. The no-argument form leaves the id null and the flag false.
 */
package com.lorbera.framework.eventbus;

/**
 * 餐厅详情页勾选所有订单
 */
public class MealDetailAllSelectEvent {
    private String carId;
    private boolean isAllSelect;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public MealDetailAllSelectEvent(boolean isAllSelect, String carId) {
        this.carId = carId;
        this.isAllSelect = isAllSelect;
    }

    public MealDetailAllSelectEvent() {
    }
}
