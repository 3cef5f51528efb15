/*
 * Pairs a cargo name with a cargo username as two plain String fields, each null until its setter
 * runs, with no further logic.
 */
package com.evrofen.main.adapter.domain;

public class Cargo {
    private String cargoName;
    private String cargoUsername;

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoUsername() {
        return cargoUsername;
    }

    public void setCargoUsername(String cargoUsername) {
        this.cargoUsername = cargoUsername;
    }
}
