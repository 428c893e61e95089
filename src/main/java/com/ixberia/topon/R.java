package com.ixberia.topon;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static int anythink_bk_gdt_file_path = 2131951616;
    public static int anythink_bk_tt_file_path = 2131951617;
  }
}
