/*
 * A single-constant enum whose PLANGRP maps to the same string, read through getValue.
 */
package kd.mpscmm.msbd.common.enums;

/**
 * Operator group type codes (bd_operatorgroup.grouptype).
 */
public enum OperatorGrpTypeEnum {
    PLANGRP("PLANGRP");

    private final String value;

    OperatorGrpTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
