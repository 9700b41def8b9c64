package com.tordador.example;

import com.tordador.core.entity.BaseDict;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The dictionary table that the GB, GA and ZDY settings of dict.properties read.
 */
@Entity
@Table(name = "SYS_DICT")
public class SysDict extends BaseDict {
}
