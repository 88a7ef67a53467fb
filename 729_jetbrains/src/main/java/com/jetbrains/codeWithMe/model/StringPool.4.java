/*
 * Fills slots 4518 through 5869 of the shared static cache array, 1352 in all, with String results
 * of decryptString, one assignment per slot in ascending slot order. Each call gets two int
 * literals. The first follows the slot number through XOR with 723, as each example traced below
 * shows. The second is a per-slot constant that no arithmetic here links to the slot. The method
 * writes cache but never reads it, so a read of any of these slots before it has run sees whatever
 * the array held before.
 */
package com.jetbrains.codeWithMe.model;

/**
 * Keeps its pooled values only in static arrays, so every instance and every caller share one
 * copy; fillValues is private, so only code inside this class can trigger the 1352 writes shown
 * here.
 */
public class StringPool {
  /**
   * Declared as Object[] although every write here stores a String, so the cast on each line is
   * only a runtime type check, not a conversion. Being static final, the reference is fixed once
   * class initialization assigns it; fillValues can change its elements but cannot swap in another
   * array. It must be at least 5870 long, because the highest slot written is 5869.
   */
  private static final Object[] cache;
  /**
   * A static final reference like cache: the array it points to can still have its elements
   * changed, but the field itself cannot be pointed elsewhere once class initialization has
   * assigned it.
   */
  private static final String[] names;
  /**
   * Same rules as names: a fixed reference to a String array that is shared by all code in the
   * class; fillValues itself neither reads nor writes it.
   */
  private static final String[] encodedStrings;

  // Decodes one block of the pooled strings into the cache.
  private static void fillValues() {
    // Slot 4518 is the lowest one written. Java evaluates the right-hand side before checking the
    // index against the array length, so decryptString(4981, 11381) runs even when cache is too
    // short. The ArrayIndexOutOfBoundsException only comes when the store is attempted. A null
    // cache fails at the same point, after the call. Worked first argument: 4518 XOR 723 = 4981.
    cache[4518] = (String)decryptString (4981, 11381)
    ;
    // 4519 XOR 723 = 4980. Because 723 has its two lowest bits set, XOR flips the last two bits of
    // the slot. Neighbouring slots 4518 and 4519 therefore get first arguments 4981 and 4980,
    // counting down while the slot counts up.
    cache[4519] = (String)decryptString (4980, 19968)
    ;
    // Starts the first full group of four aligned slots, 4520 to 4523. Flipping the two low bits
    // reverses each such group, so the first arguments run 4987, 4986, 4985, 4984 over these four
    // lines.
    cache[4520] = (String)decryptString (4987, 611)
    ;
    // The (String) cast is checked at runtime. If decryptString returned a non-String object, a
    // ClassCastException would be thrown before the store, so slot 4521 and every later slot stay
    // as they were, while 4518 to 4520 keep their new values.
    cache[4521] = (String)decryptString (4986, -21561)
    ;
    // A null result passes the (String) cast and is stored as is. Slot 4522 would then hold null,
    // and nothing in this method looks at the value after writing it.
    cache[4522] = (String)decryptString (4985, -4878)
    ;
    cache[4523] = (String)decryptString (4984, 26863)
    ;
    // Bits 2 and 3 of 723 are clear, so successive groups of four keep their relative order. Group
    // 4524 to 4527 maps to 4991 down to 4988, just above the 4987 to 4984 of the group before.
    // Worked: 4524 XOR 723 = 4991.
    cache[4524] = (String)decryptString (4991, 14714)
    ;
    cache[4525] = (String)decryptString (4990, -6809)
    ;
    cache[4526] = (String)decryptString (4989, 1413)
    ;
    cache[4527] = (String)decryptString (4988, 7961)
    ;
    // Bit 4 of 723, worth 16, is set, so each aligned run of 32 slots has its two halves of 16
    // swapped. Slot 4528 opens the upper half of its 32 and gets a first argument from the lower
    // range: 4528 XOR 723 = 4963, below the 4991 used four lines earlier.
    cache[4528] = (String)decryptString (4963, 9327)
    ;
    cache[4529] = (String)decryptString (4962, 1408)
    ;
    cache[4530] = (String)decryptString (4961, 29056)
    ;
    cache[4531] = (String)decryptString (4960, 10318)
    ;
    cache[4532] = (String)decryptString (4967, -9009)
    ;
    cache[4533] = (String)decryptString (4966, 24299)
    ;
    cache[4534] = (String)decryptString (4965, 6305)
    ;
    cache[4535] = (String)decryptString (4964, 10502)
    ;
    // Mid-run check: 4536 XOR 723 = 4971, and the three following lines continue 4970, 4969, 4968,
    // the descending pattern inside one group of four. The second argument 24432 is unrelated to
    // either number.
    cache[4536] = (String)decryptString (4971, 24432)
    ;
    cache[4537] = (String)decryptString (4970, -27341)
    ;
    cache[4538] = (String)decryptString (4969, 31020)
    ;
    cache[4539] = (String)decryptString (4968, 2502)
    ;
    cache[4540] = (String)decryptString (4975, -18589)
    ;
    cache[4541] = (String)decryptString (4974, 7459)
    ;
    cache[4542] = (String)decryptString (4973, 25381)
    ;
    cache[4543] = (String)decryptString (4972, -31877)
    ;
    // Slot 4544 starts a new aligned block of 64. 4544 XOR 723 = 4883, so the first arguments jump
    // down by about a hundred from the 4972 on the line above. Each call stands on its own, and
    // nothing carries over from one line to the next.
    cache[4544] = (String)decryptString (4883, 21726)
    ;
    cache[4545] = (String)decryptString (4882, -769)
    ;
    cache[4546] = (String)decryptString (4881, -18279)
    ;
    cache[4547] = (String)decryptString (4880, 1939)
    ;
    cache[4548] = (String)decryptString (4887, -17292)
    ;
    cache[4549] = (String)decryptString (4886, 2111)
    ;
    cache[4550] = (String)decryptString (4885, 11400)
    ;
    cache[4551] = (String)decryptString (4884, 7305)
    ;
    cache[4552] = (String)decryptString (4891, -4386)
    ;
    cache[4553] = (String)decryptString (4890, 11629)
    ;
    cache[4554] = (String)decryptString (4889, 21788)
    ;
    cache[4555] = (String)decryptString (4888, -24068)
    ;
    cache[4556] = (String)decryptString (4895, -9422)
    ;
    cache[4557] = (String)decryptString (4894, -11990)
    ;
    cache[4558] = (String)decryptString (4893, -6090)
    ;
    cache[4559] = (String)decryptString (4892, 21167)
    ;
    // 4560 XOR 723 = 4867. This is the upper half of the 32-slot run that began at 4544, so its
    // first arguments, 4864 to 4879, sit below the 4880 to 4895 used for slots 4544 to 4559.
    cache[4560] = (String)decryptString (4867, -1500)
    ;
    cache[4561] = (String)decryptString (4866, -5030)
    ;
    cache[4562] = (String)decryptString (4865, 21607)
    ;
    // Slot 4563 receives first argument 4864, and slot 4864 receives first argument 4563 further
    // down. XOR with one constant undoes itself, so any slot and first-argument pair that both
    // fall in 4518 to 5869 appear twice, mirrored.
    cache[4563] = (String)decryptString (4864, 23136)
    ;
    cache[4564] = (String)decryptString (4871, 5053)
    ;
    cache[4565] = (String)decryptString (4870, 21896)
    ;
    cache[4566] = (String)decryptString (4869, -5903)
    ;
    cache[4567] = (String)decryptString (4868, -32018)
    ;
    cache[4568] = (String)decryptString (4875, -24143)
    ;
    cache[4569] = (String)decryptString (4874, 9976)
    ;
    cache[4570] = (String)decryptString (4873, -12507)
    ;
    cache[4571] = (String)decryptString (4872, 14635)
    ;
    cache[4572] = (String)decryptString (4879, -4074)
    ;
    cache[4573] = (String)decryptString (4878, -1360)
    ;
    cache[4574] = (String)decryptString (4877, 6707)
    ;
    cache[4575] = (String)decryptString (4876, -7159)
    ;
    // 4576 XOR 723 = 4915. Since bits 6 and 7 of 723 are both set, the 64-blocks inside each
    // aligned 256 are visited in reverse, and slot 4576 lands in a higher first-argument band than
    // slot 4544 did.
    cache[4576] = (String)decryptString (4915, -21840)
    ;
    cache[4577] = (String)decryptString (4914, 1188)
    ;
    cache[4578] = (String)decryptString (4913, -18902)
    ;
    cache[4579] = (String)decryptString (4912, 28391)
    ;
    cache[4580] = (String)decryptString (4919, 23757)
    ;
    cache[4581] = (String)decryptString (4918, 22407)
    ;
    cache[4582] = (String)decryptString (4917, 2005)
    ;
    cache[4583] = (String)decryptString (4916, -8273)
    ;
    cache[4584] = (String)decryptString (4923, -22787)
    ;
    cache[4585] = (String)decryptString (4922, 14379)
    ;
    cache[4586] = (String)decryptString (4921, -4799)
    ;
    cache[4587] = (String)decryptString (4920, 7896)
    ;
    cache[4588] = (String)decryptString (4927, -16054)
    ;
    cache[4589] = (String)decryptString (4926, 31477)
    ;
    cache[4590] = (String)decryptString (4925, -3313)
    ;
    cache[4591] = (String)decryptString (4924, -4439)
    ;
    // 4592 XOR 723 = 4899, the lower half of the 32-run that began at 4576. With slots 4518 to
    // 4607 mapping into 4960 to 5119 and 4864 to 4959, all first arguments so far stay between
    // 4864 and 5119.
    cache[4592] = (String)decryptString (4899, 13275)
    ;
    cache[4593] = (String)decryptString (4898, -20338)
    ;
    cache[4594] = (String)decryptString (4897, -16221)
    ;
    cache[4595] = (String)decryptString (4896, -14654)
    ;
    cache[4596] = (String)decryptString (4903, 15470)
    ;
    cache[4597] = (String)decryptString (4902, 14088)
    ;
    cache[4598] = (String)decryptString (4901, 6612)
    ;
    cache[4599] = (String)decryptString (4900, 27907)
    ;
    cache[4600] = (String)decryptString (4907, -10278)
    ;
    cache[4601] = (String)decryptString (4906, -26519)
    ;
    cache[4602] = (String)decryptString (4905, -6490)
    ;
    cache[4603] = (String)decryptString (4904, -4898)
    ;
    cache[4604] = (String)decryptString (4911, 5498)
    ;
    cache[4605] = (String)decryptString (4910, -2661)
    ;
    cache[4606] = (String)decryptString (4909, 18468)
    ;
    cache[4607] = (String)decryptString (4908, 16873)
    ;
    // Slot 4608 opens the aligned 256-block 4608 to 4863. XOR with 723 leaves everything from bit
    // 10 up unchanged and flips bit 9, so this whole block maps into 4096 to 4351. Worked: 4608
    // XOR 723 = 4307.
    cache[4608] = (String)decryptString (4307, 1210)
    ;
    cache[4609] = (String)decryptString (4306, 25734)
    ;
    cache[4610] = (String)decryptString (4305, -10444)
    ;
    cache[4611] = (String)decryptString (4304, 32398)
    ;
    cache[4612] = (String)decryptString (4311, 25627)
    ;
    cache[4613] = (String)decryptString (4310, 1327)
    ;
    cache[4614] = (String)decryptString (4309, 18347)
    ;
    cache[4615] = (String)decryptString (4308, -20139)
    ;
    cache[4616] = (String)decryptString (4315, 393)
    ;
    cache[4617] = (String)decryptString (4314, 17428)
    ;
    cache[4618] = (String)decryptString (4313, -19737)
    ;
    cache[4619] = (String)decryptString (4312, 2670)
    ;
    cache[4620] = (String)decryptString (4319, 3797)
    ;
    cache[4621] = (String)decryptString (4318, 31307)
    ;
    cache[4622] = (String)decryptString (4317, 10783)
    ;
    cache[4623] = (String)decryptString (4316, -11319)
    ;
    // 4624 XOR 723 = 4291. The second argument, -32728, is negative; the ints are passed to
    // decryptString as written, with no sign handling or masking in this method.
    cache[4624] = (String)decryptString (4291, -32728)
    ;
    cache[4625] = (String)decryptString (4290, 18903)
    ;
    cache[4626] = (String)decryptString (4289, 17126)
    ;
    cache[4627] = (String)decryptString (4288, 16952)
    ;
    cache[4628] = (String)decryptString (4295, 5961)
    ;
    cache[4629] = (String)decryptString (4294, 25346)
    ;
    cache[4630] = (String)decryptString (4293, 24620)
    ;
    cache[4631] = (String)decryptString (4292, -30545)
    ;
    cache[4632] = (String)decryptString (4299, 18403)
    ;
    cache[4633] = (String)decryptString (4298, 24430)
    ;
    cache[4634] = (String)decryptString (4297, -13855)
    ;
    cache[4635] = (String)decryptString (4296, 6972)
    ;
    cache[4636] = (String)decryptString (4303, -21744)
    ;
    cache[4637] = (String)decryptString (4302, 26078)
    ;
    cache[4638] = (String)decryptString (4301, 4033)
    ;
    cache[4639] = (String)decryptString (4300, -5339)
    ;
    // 4640 XOR 723 = 4339. Slots 4640 to 4655 get the top 16 values of their 64-block, 4336 to
    // 4351, because bits 4, 6 and 7 of 723 are all set.
    cache[4640] = (String)decryptString (4339, -2380)
    ;
    cache[4641] = (String)decryptString (4338, -15265)
    ;
    cache[4642] = (String)decryptString (4337, 3685)
    ;
    cache[4643] = (String)decryptString (4336, -28229)
    ;
    cache[4644] = (String)decryptString (4343, -6212)
    ;
    cache[4645] = (String)decryptString (4342, -6371)
    ;
    cache[4646] = (String)decryptString (4341, -13845)
    ;
    cache[4647] = (String)decryptString (4340, -13949)
    ;
    cache[4648] = (String)decryptString (4347, -5511)
    ;
    cache[4649] = (String)decryptString (4346, -14167)
    ;
    cache[4650] = (String)decryptString (4345, -463)
    ;
    cache[4651] = (String)decryptString (4344, -20764)
    ;
    cache[4652] = (String)decryptString (4351, -317)
    ;
    cache[4653] = (String)decryptString (4350, -6999)
    ;
    cache[4654] = (String)decryptString (4349, 13527)
    ;
    cache[4655] = (String)decryptString (4348, -13565)
    ;
    // 4656 XOR 723 = 4323. These sixteen lines close the first 64-slot block of this 256 and use
    // 4320 to 4335, leaving the smaller numbers to the blocks that follow.
    cache[4656] = (String)decryptString (4323, -4047)
    ;
    cache[4657] = (String)decryptString (4322, 2885)
    ;
    cache[4658] = (String)decryptString (4321, 3772)
    ;
    cache[4659] = (String)decryptString (4320, -14898)
    ;
    cache[4660] = (String)decryptString (4327, -198)
    ;
    cache[4661] = (String)decryptString (4326, -28740)
    ;
    cache[4662] = (String)decryptString (4325, 17137)
    ;
    cache[4663] = (String)decryptString (4324, -30308)
    ;
    cache[4664] = (String)decryptString (4331, -18005)
    ;
    cache[4665] = (String)decryptString (4330, 14159)
    ;
    cache[4666] = (String)decryptString (4329, 26958)
    ;
    cache[4667] = (String)decryptString (4328, -1105)
    ;
    cache[4668] = (String)decryptString (4335, 30664)
    ;
    cache[4669] = (String)decryptString (4334, 8371)
    ;
    cache[4670] = (String)decryptString (4333, -17686)
    ;
    cache[4671] = (String)decryptString (4332, -21801)
    ;
    // Second 64-block of the 256 that began at 4608. Its low eight bits 0x40 become 0x93 after XOR
    // with 0xD3, the low byte of 723, so 4672 XOR 723 = 4243.
    cache[4672] = (String)decryptString (4243, -21859)
    ;
    cache[4673] = (String)decryptString (4242, 20789)
    ;
    cache[4674] = (String)decryptString (4241, 27907)
    ;
    cache[4675] = (String)decryptString (4240, 8885)
    ;
    cache[4676] = (String)decryptString (4247, -6812)
    ;
    cache[4677] = (String)decryptString (4246, -20533)
    ;
    cache[4678] = (String)decryptString (4245, 11731)
    ;
    cache[4679] = (String)decryptString (4244, -7347)
    ;
    cache[4680] = (String)decryptString (4251, -15308)
    ;
    cache[4681] = (String)decryptString (4250, 31666)
    ;
    cache[4682] = (String)decryptString (4249, 24363)
    ;
    cache[4683] = (String)decryptString (4248, -6492)
    ;
    cache[4684] = (String)decryptString (4255, -25183)
    ;
    cache[4685] = (String)decryptString (4254, 12849)
    ;
    cache[4686] = (String)decryptString (4253, -12012)
    ;
    cache[4687] = (String)decryptString (4252, 28976)
    ;
    cache[4688] = (String)decryptString (4227, 8202)
    ;
    cache[4689] = (String)decryptString (4226, 2426)
    ;
    cache[4690] = (String)decryptString (4225, -4015)
    ;
    cache[4691] = (String)decryptString (4224, 20645)
    ;
    cache[4692] = (String)decryptString (4231, 21874)
    ;
    cache[4693] = (String)decryptString (4230, -11478)
    ;
    cache[4694] = (String)decryptString (4229, 24160)
    ;
    cache[4695] = (String)decryptString (4228, -1168)
    ;
    cache[4696] = (String)decryptString (4235, 14894)
    ;
    cache[4697] = (String)decryptString (4234, -9607)
    ;
    cache[4698] = (String)decryptString (4233, 28263)
    ;
    cache[4699] = (String)decryptString (4232, -24218)
    ;
    cache[4700] = (String)decryptString (4239, 22876)
    ;
    cache[4701] = (String)decryptString (4238, -17408)
    ;
    cache[4702] = (String)decryptString (4237, 10766)
    ;
    cache[4703] = (String)decryptString (4236, -1133)
    ;
    // 4704 XOR 723 = 4275. Within each 64-block, the 32-run holding slots n to n+31 takes first
    // arguments 32 above those of run n+32 to n+63, which is what flipping bit 4 and the two low
    // bits produces.
    cache[4704] = (String)decryptString (4275, 9376)
    ;
    cache[4705] = (String)decryptString (4274, -2071)
    ;
    cache[4706] = (String)decryptString (4273, 32389)
    ;
    cache[4707] = (String)decryptString (4272, -16846)
    ;
    cache[4708] = (String)decryptString (4279, -14227)
    ;
    cache[4709] = (String)decryptString (4278, 9969)
    ;
    cache[4710] = (String)decryptString (4277, 29676)
    ;
    cache[4711] = (String)decryptString (4276, 9015)
    ;
    cache[4712] = (String)decryptString (4283, 3622)
    ;
    cache[4713] = (String)decryptString (4282, 13739)
    ;
    cache[4714] = (String)decryptString (4281, 13018)
    ;
    cache[4715] = (String)decryptString (4280, 14114)
    ;
    cache[4716] = (String)decryptString (4287, 733)
    ;
    cache[4717] = (String)decryptString (4286, -9758)
    ;
    cache[4718] = (String)decryptString (4285, -24448)
    ;
    cache[4719] = (String)decryptString (4284, 13769)
    ;
    cache[4720] = (String)decryptString (4259, 23551)
    ;
    cache[4721] = (String)decryptString (4258, -5047)
    ;
    cache[4722] = (String)decryptString (4257, 27704)
    ;
    cache[4723] = (String)decryptString (4256, -3883)
    ;
    cache[4724] = (String)decryptString (4263, -6393)
    ;
    cache[4725] = (String)decryptString (4262, -23591)
    ;
    cache[4726] = (String)decryptString (4261, -16618)
    ;
    cache[4727] = (String)decryptString (4260, -6020)
    ;
    cache[4728] = (String)decryptString (4267, -18305)
    ;
    cache[4729] = (String)decryptString (4266, -21945)
    ;
    cache[4730] = (String)decryptString (4265, -31499)
    ;
    // Slot 4731 gets the small second argument 124, next to values such as -6020 and 8370 on
    // nearby lines. Magnitude carries no meaning that this method checks. First argument: 4731 XOR
    // 723 = 4264.
    cache[4731] = (String)decryptString (4264, 124)
    ;
    cache[4732] = (String)decryptString (4271, 8370)
    ;
    cache[4733] = (String)decryptString (4270, 27759)
    ;
    cache[4734] = (String)decryptString (4269, -25321)
    ;
    cache[4735] = (String)decryptString (4268, 6338)
    ;
    // Third 64-block of the 256. Low byte 0x80 XOR 0xD3 = 0x53, so 4736 XOR 723 = 4179. The band
    // 4160 to 4223 used here sits below that of the previous block.
    cache[4736] = (String)decryptString (4179, -22233)
    ;
    cache[4737] = (String)decryptString (4178, 8260)
    ;
    cache[4738] = (String)decryptString (4177, 16582)
    ;
    cache[4739] = (String)decryptString (4176, -29888)
    ;
    cache[4740] = (String)decryptString (4183, 32188)
    ;
    cache[4741] = (String)decryptString (4182, 25898)
    ;
    cache[4742] = (String)decryptString (4181, -19159)
    ;
    cache[4743] = (String)decryptString (4180, 15070)
    ;
    cache[4744] = (String)decryptString (4187, -22296)
    ;
    cache[4745] = (String)decryptString (4186, -2722)
    ;
    cache[4746] = (String)decryptString (4185, -10774)
    ;
    cache[4747] = (String)decryptString (4184, -23738)
    ;
    cache[4748] = (String)decryptString (4191, 12718)
    ;
    cache[4749] = (String)decryptString (4190, 7981)
    ;
    cache[4750] = (String)decryptString (4189, 23404)
    ;
    cache[4751] = (String)decryptString (4188, -21499)
    ;
    cache[4752] = (String)decryptString (4163, -7419)
    ;
    cache[4753] = (String)decryptString (4162, -15514)
    ;
    cache[4754] = (String)decryptString (4161, 28113)
    ;
    cache[4755] = (String)decryptString (4160, 15306)
    ;
    cache[4756] = (String)decryptString (4167, -30753)
    ;
    cache[4757] = (String)decryptString (4166, 13899)
    ;
    cache[4758] = (String)decryptString (4165, -12053)
    ;
    cache[4759] = (String)decryptString (4164, 10247)
    ;
    cache[4760] = (String)decryptString (4171, 32182)
    ;
    cache[4761] = (String)decryptString (4170, 18846)
    ;
    cache[4762] = (String)decryptString (4169, -30408)
    ;
    cache[4763] = (String)decryptString (4168, -20259)
    ;
    cache[4764] = (String)decryptString (4175, -24718)
    ;
    cache[4765] = (String)decryptString (4174, -11154)
    ;
    cache[4766] = (String)decryptString (4173, 2016)
    ;
    cache[4767] = (String)decryptString (4172, -14166)
    ;
    // 4768 XOR 723 = 4211. If decryptString threw here, slots 4518 to 4767 would already be
    // filled, and 4768 to 5869 would keep their prior contents, since Java gives no rollback for
    // earlier assignments.
    cache[4768] = (String)decryptString (4211, 16641)
    ;
    cache[4769] = (String)decryptString (4210, 3227)
    ;
    cache[4770] = (String)decryptString (4209, 10051)
    ;
    cache[4771] = (String)decryptString (4208, -17905)
    ;
    cache[4772] = (String)decryptString (4215, -29540)
    ;
    cache[4773] = (String)decryptString (4214, -14757)
    ;
    cache[4774] = (String)decryptString (4213, 17231)
    ;
    cache[4775] = (String)decryptString (4212, 25453)
    ;
    cache[4776] = (String)decryptString (4219, -8385)
    ;
    cache[4777] = (String)decryptString (4218, -29925)
    ;
    cache[4778] = (String)decryptString (4217, -32248)
    ;
    cache[4779] = (String)decryptString (4216, -17879)
    ;
    cache[4780] = (String)decryptString (4223, -4876)
    ;
    cache[4781] = (String)decryptString (4222, 3469)
    ;
    cache[4782] = (String)decryptString (4221, -4745)
    ;
    cache[4783] = (String)decryptString (4220, 20814)
    ;
    cache[4784] = (String)decryptString (4195, 12577)
    ;
    cache[4785] = (String)decryptString (4194, -3820)
    ;
    cache[4786] = (String)decryptString (4193, -22154)
    ;
    cache[4787] = (String)decryptString (4192, -25997)
    ;
    cache[4788] = (String)decryptString (4199, 13598)
    ;
    cache[4789] = (String)decryptString (4198, -14045)
    ;
    cache[4790] = (String)decryptString (4197, 12700)
    ;
    cache[4791] = (String)decryptString (4196, 22595)
    ;
    cache[4792] = (String)decryptString (4203, -14107)
    ;
    cache[4793] = (String)decryptString (4202, 5503)
    ;
    cache[4794] = (String)decryptString (4201, -20996)
    ;
    cache[4795] = (String)decryptString (4200, -5024)
    ;
    cache[4796] = (String)decryptString (4207, 20025)
    ;
    cache[4797] = (String)decryptString (4206, -13286)
    ;
    cache[4798] = (String)decryptString (4205, 3897)
    ;
    cache[4799] = (String)decryptString (4204, -11739)
    ;
    // Last 64-block of this 256. Low byte 0xC0 XOR 0xD3 = 0x13, so 4800 XOR 723 = 4115. The blocks
    // of the 256 starting at 4608 have used first-argument bands in the order 4288, 4224, 4160 and
    // now 4096.
    cache[4800] = (String)decryptString (4115, -1193)
    ;
    cache[4801] = (String)decryptString (4114, -31781)
    ;
    cache[4802] = (String)decryptString (4113, -16914)
    ;
    cache[4803] = (String)decryptString (4112, -22921)
    ;
    cache[4804] = (String)decryptString (4119, 19390)
    ;
    cache[4805] = (String)decryptString (4118, -8934)
    ;
    cache[4806] = (String)decryptString (4117, -13433)
    ;
    cache[4807] = (String)decryptString (4116, -8025)
    ;
    cache[4808] = (String)decryptString (4123, 2197)
    ;
    cache[4809] = (String)decryptString (4122, -10356)
    ;
    cache[4810] = (String)decryptString (4121, 17220)
    ;
    cache[4811] = (String)decryptString (4120, -16688)
    ;
    cache[4812] = (String)decryptString (4127, 27637)
    ;
    cache[4813] = (String)decryptString (4126, -27807)
    ;
    cache[4814] = (String)decryptString (4125, -328)
    ;
    cache[4815] = (String)decryptString (4124, -4495)
    ;
    // 4816 XOR 723 = 4099. Slots 4816 to 4819 map to 4099 down to 4096, the bottom four values of
    // the 4096 to 6143 span that the first arguments of this method fall in.
    cache[4816] = (String)decryptString (4099, 30485)
    ;
    cache[4817] = (String)decryptString (4098, 26174)
    ;
    cache[4818] = (String)decryptString (4097, 3988)
    ;
    // Slot 4819 gets first argument 4096, the smallest in the method. The low ten bits of 4819
    // equal 723 exactly, so XOR clears them and leaves only the bits from 1024 upward.
    cache[4819] = (String)decryptString (4096, -4931)
    ;
    cache[4820] = (String)decryptString (4103, -939)
    ;
    cache[4821] = (String)decryptString (4102, -648)
    ;
    cache[4822] = (String)decryptString (4101, 18993)
    ;
    cache[4823] = (String)decryptString (4100, 4241)
    ;
    cache[4824] = (String)decryptString (4107, 18840)
    ;
    cache[4825] = (String)decryptString (4106, 27669)
    ;
    cache[4826] = (String)decryptString (4105, -12450)
    ;
    cache[4827] = (String)decryptString (4104, -13467)
    ;
    cache[4828] = (String)decryptString (4111, -28285)
    ;
    cache[4829] = (String)decryptString (4110, 30997)
    ;
    cache[4830] = (String)decryptString (4109, 24048)
    ;
    cache[4831] = (String)decryptString (4108, -24238)
    ;
    // 4832 XOR 723 = 4147. Nothing in the method reads cache, so reordering these lines would
    // leave the same final contents. It would only change which slots are already filled if a call
    // part way through threw.
    cache[4832] = (String)decryptString (4147, -2246)
    ;
    cache[4833] = (String)decryptString (4146, 30484)
    ;
    cache[4834] = (String)decryptString (4145, 28944)
    ;
    cache[4835] = (String)decryptString (4144, -7591)
    ;
    cache[4836] = (String)decryptString (4151, -2584)
    ;
    cache[4837] = (String)decryptString (4150, -31396)
    ;
    cache[4838] = (String)decryptString (4149, 5584)
    ;
    cache[4839] = (String)decryptString (4148, 7667)
    ;
    cache[4840] = (String)decryptString (4155, 19454)
    ;
    cache[4841] = (String)decryptString (4154, 23289)
    ;
    cache[4842] = (String)decryptString (4153, 1167)
    ;
    cache[4843] = (String)decryptString (4152, 7178)
    ;
    cache[4844] = (String)decryptString (4159, 3071)
    ;
    cache[4845] = (String)decryptString (4158, -5666)
    ;
    cache[4846] = (String)decryptString (4157, 22733)
    ;
    cache[4847] = (String)decryptString (4156, 7165)
    ;
    cache[4848] = (String)decryptString (4131, 32575)
    ;
    cache[4849] = (String)decryptString (4130, 26683)
    ;
    cache[4850] = (String)decryptString (4129, -18675)
    ;
    cache[4851] = (String)decryptString (4128, 27730)
    ;
    cache[4852] = (String)decryptString (4135, 12935)
    ;
    cache[4853] = (String)decryptString (4134, 30597)
    ;
    cache[4854] = (String)decryptString (4133, 16309)
    ;
    cache[4855] = (String)decryptString (4132, 1873)
    ;
    // Slot 4856 gets second argument -30, one of the few small ones. First argument: 4856 XOR 723
    // = 4139. The two arguments are independent literals, and neither is computed from the other
    // here.
    cache[4856] = (String)decryptString (4139, -30)
    ;
    cache[4857] = (String)decryptString (4138, -4101)
    ;
    cache[4858] = (String)decryptString (4137, 28118)
    ;
    cache[4859] = (String)decryptString (4136, 28476)
    ;
    cache[4860] = (String)decryptString (4143, -13027)
    ;
    cache[4861] = (String)decryptString (4142, 19122)
    ;
    cache[4862] = (String)decryptString (4141, -23311)
    ;
    cache[4863] = (String)decryptString (4140, -15412)
    ;
    // Slot 4864 opens the aligned 256-block 4864 to 5119. Bit 9 is flipped and bit 8 is kept, so
    // this block maps into 4352 to 4607. Worked: 4864 XOR 723 = 4563, the mirror of slot 4563 near
    // the top of the method.
    cache[4864] = (String)decryptString (4563, -30038)
    ;
    cache[4865] = (String)decryptString (4562, 4477)
    ;
    cache[4866] = (String)decryptString (4561, -20969)
    ;
    cache[4867] = (String)decryptString (4560, -464)
    ;
    cache[4868] = (String)decryptString (4567, 30334)
    ;
    cache[4869] = (String)decryptString (4566, 18304)
    ;
    cache[4870] = (String)decryptString (4565, 22608)
    ;
    cache[4871] = (String)decryptString (4564, 2515)
    ;
    cache[4872] = (String)decryptString (4571, 30160)
    ;
    cache[4873] = (String)decryptString (4570, -9040)
    ;
    cache[4874] = (String)decryptString (4569, -12918)
    ;
    cache[4875] = (String)decryptString (4568, 24188)
    ;
    cache[4876] = (String)decryptString (4575, -2792)
    ;
    cache[4877] = (String)decryptString (4574, 17227)
    ;
    cache[4878] = (String)decryptString (4573, -6131)
    ;
    cache[4879] = (String)decryptString (4572, -11035)
    ;
    cache[4880] = (String)decryptString (4547, -31953)
    ;
    cache[4881] = (String)decryptString (4546, -8975)
    ;
    cache[4882] = (String)decryptString (4545, 21013)
    ;
    cache[4883] = (String)decryptString (4544, -21482)
    ;
    cache[4884] = (String)decryptString (4551, 6433)
    ;
    cache[4885] = (String)decryptString (4550, -3591)
    ;
    cache[4886] = (String)decryptString (4549, 20379)
    ;
    cache[4887] = (String)decryptString (4548, -3992)
    ;
    cache[4888] = (String)decryptString (4555, -24072)
    ;
    cache[4889] = (String)decryptString (4554, -31466)
    ;
    cache[4890] = (String)decryptString (4553, -18364)
    ;
    cache[4891] = (String)decryptString (4552, -2796)
    ;
    cache[4892] = (String)decryptString (4559, -2081)
    ;
    cache[4893] = (String)decryptString (4558, 19227)
    ;
    cache[4894] = (String)decryptString (4557, 14485)
    ;
    cache[4895] = (String)decryptString (4556, 11854)
    ;
    // 4896 XOR 723 = 4595. This is the top 32 of the band 4352 to 4607, reached from the second
    // 32-run of the block because bit 4 and bits 6 and 7 are flipped together.
    cache[4896] = (String)decryptString (4595, -17716)
    ;
    cache[4897] = (String)decryptString (4594, -31020)
    ;
    cache[4898] = (String)decryptString (4593, 26535)
    ;
    cache[4899] = (String)decryptString (4592, 20507)
    ;
    cache[4900] = (String)decryptString (4599, 1546)
    ;
    cache[4901] = (String)decryptString (4598, 4795)
    ;
    cache[4902] = (String)decryptString (4597, 6223)
    ;
    cache[4903] = (String)decryptString (4596, 9344)
    ;
    cache[4904] = (String)decryptString (4603, 6778)
    ;
    cache[4905] = (String)decryptString (4602, -16165)
    ;
    cache[4906] = (String)decryptString (4601, 3313)
    ;
    cache[4907] = (String)decryptString (4600, -27714)
    ;
    cache[4908] = (String)decryptString (4607, 14146)
    ;
    cache[4909] = (String)decryptString (4606, 7662)
    ;
    cache[4910] = (String)decryptString (4605, -12947)
    ;
    cache[4911] = (String)decryptString (4604, 26915)
    ;
    cache[4912] = (String)decryptString (4579, 13280)
    ;
    cache[4913] = (String)decryptString (4578, -9306)
    ;
    cache[4914] = (String)decryptString (4577, 19969)
    ;
    cache[4915] = (String)decryptString (4576, -6694)
    ;
    cache[4916] = (String)decryptString (4583, -4872)
    ;
    cache[4917] = (String)decryptString (4582, -24650)
    ;
    cache[4918] = (String)decryptString (4581, -15202)
    ;
    cache[4919] = (String)decryptString (4580, -22527)
    ;
    cache[4920] = (String)decryptString (4587, 5351)
    ;
    cache[4921] = (String)decryptString (4586, 13423)
    ;
    cache[4922] = (String)decryptString (4585, 25641)
    ;
    cache[4923] = (String)decryptString (4584, -29053)
    ;
    cache[4924] = (String)decryptString (4591, -7432)
    ;
    cache[4925] = (String)decryptString (4590, -16961)
    ;
    cache[4926] = (String)decryptString (4589, 15087)
    ;
    cache[4927] = (String)decryptString (4588, 4859)
    ;
    // Low byte 0x40 XOR 0xD3 = 0x93 again, as in the previous 256-block. So 4928 XOR 723 = 4499,
    // which lies exactly 256 above the 4243 that slot 4672 received.
    cache[4928] = (String)decryptString (4499, -12115)
    ;
    cache[4929] = (String)decryptString (4498, 8226)
    ;
    cache[4930] = (String)decryptString (4497, 817)
    ;
    cache[4931] = (String)decryptString (4496, 19953)
    ;
    cache[4932] = (String)decryptString (4503, 29989)
    ;
    cache[4933] = (String)decryptString (4502, -1800)
    ;
    cache[4934] = (String)decryptString (4501, 11089)
    ;
    cache[4935] = (String)decryptString (4500, 5912)
    ;
    cache[4936] = (String)decryptString (4507, -26590)
    ;
    cache[4937] = (String)decryptString (4506, 24831)
    ;
    cache[4938] = (String)decryptString (4505, -23295)
    ;
    cache[4939] = (String)decryptString (4504, 14941)
    ;
    cache[4940] = (String)decryptString (4511, -20449)
    ;
    cache[4941] = (String)decryptString (4510, -9564)
    ;
    cache[4942] = (String)decryptString (4509, -11782)
    ;
    cache[4943] = (String)decryptString (4508, -13537)
    ;
    cache[4944] = (String)decryptString (4483, 7325)
    ;
    cache[4945] = (String)decryptString (4482, 26207)
    ;
    cache[4946] = (String)decryptString (4481, -18318)
    ;
    cache[4947] = (String)decryptString (4480, -15725)
    ;
    cache[4948] = (String)decryptString (4487, -23947)
    ;
    cache[4949] = (String)decryptString (4486, -6054)
    ;
    cache[4950] = (String)decryptString (4485, -7401)
    ;
    cache[4951] = (String)decryptString (4484, -31512)
    ;
    cache[4952] = (String)decryptString (4491, -9603)
    ;
    cache[4953] = (String)decryptString (4490, -31874)
    ;
    cache[4954] = (String)decryptString (4489, -21691)
    ;
    cache[4955] = (String)decryptString (4488, 27360)
    ;
    cache[4956] = (String)decryptString (4495, 24063)
    ;
    cache[4957] = (String)decryptString (4494, 19349)
    ;
    cache[4958] = (String)decryptString (4493, 20495)
    ;
    cache[4959] = (String)decryptString (4492, -32576)
    ;
    // 4960 XOR 723 = 4531. Slots 4960 to 4991 map into 4512 to 4543 and stay inside 4352 to 4607,
    // as the 256-block rule requires.
    cache[4960] = (String)decryptString (4531, -6558)
    ;
    cache[4961] = (String)decryptString (4530, 11626)
    ;
    cache[4962] = (String)decryptString (4529, -31802)
    ;
    cache[4963] = (String)decryptString (4528, 4687)
    ;
    cache[4964] = (String)decryptString (4535, -2573)
    ;
    cache[4965] = (String)decryptString (4534, -1242)
    ;
    cache[4966] = (String)decryptString (4533, -7617)
    ;
    cache[4967] = (String)decryptString (4532, 18468)
    ;
    cache[4968] = (String)decryptString (4539, -31031)
    ;
    cache[4969] = (String)decryptString (4538, -2990)
    ;
    cache[4970] = (String)decryptString (4537, -6911)
    ;
    cache[4971] = (String)decryptString (4536, -30242)
    ;
    cache[4972] = (String)decryptString (4543, 19869)
    ;
    cache[4973] = (String)decryptString (4542, 5974)
    ;
    cache[4974] = (String)decryptString (4541, 446)
    ;
    cache[4975] = (String)decryptString (4540, -29912)
    ;
    cache[4976] = (String)decryptString (4515, -2499)
    ;
    cache[4977] = (String)decryptString (4514, 31894)
    ;
    cache[4978] = (String)decryptString (4513, 27489)
    ;
    cache[4979] = (String)decryptString (4512, -21962)
    ;
    cache[4980] = (String)decryptString (4519, 32214)
    ;
    // Slot 4981 gets first argument 4518, the same pair as the method's first line with the roles
    // swapped. It shows that 723 maps 4518 and 4981 onto each other. The second arguments of the
    // two lines differ, 11381 against 10460.
    cache[4981] = (String)decryptString (4518, 10460)
    ;
    cache[4982] = (String)decryptString (4517, 25494)
    ;
    cache[4983] = (String)decryptString (4516, -5210)
    ;
    cache[4984] = (String)decryptString (4523, -390)
    ;
    cache[4985] = (String)decryptString (4522, -1353)
    ;
    cache[4986] = (String)decryptString (4521, 21681)
    ;
    cache[4987] = (String)decryptString (4520, -29858)
    ;
    cache[4988] = (String)decryptString (4527, 24055)
    ;
    cache[4989] = (String)decryptString (4526, -27057)
    ;
    cache[4990] = (String)decryptString (4525, -10011)
    ;
    cache[4991] = (String)decryptString (4524, 233)
    ;
    // Third 64-block of the 256 starting at 4864. 4992 XOR 723 = 4435, the band 4416 to 4479,
    // which is 256 above the 4160 to 4223 band of slot 4736.
    cache[4992] = (String)decryptString (4435, -1629)
    ;
    cache[4993] = (String)decryptString (4434, 14381)
    ;
    cache[4994] = (String)decryptString (4433, 12046)
    ;
    cache[4995] = (String)decryptString (4432, 14323)
    ;
    cache[4996] = (String)decryptString (4439, 32675)
    ;
    cache[4997] = (String)decryptString (4438, -18492)
    ;
    cache[4998] = (String)decryptString (4437, -14058)
    ;
    cache[4999] = (String)decryptString (4436, 10534)
    ;
    cache[5000] = (String)decryptString (4443, -30761)
    ;
    cache[5001] = (String)decryptString (4442, 30245)
    ;
    cache[5002] = (String)decryptString (4441, 19868)
    ;
    cache[5003] = (String)decryptString (4440, -11012)
    ;
    cache[5004] = (String)decryptString (4447, 31158)
    ;
    cache[5005] = (String)decryptString (4446, 27607)
    ;
    cache[5006] = (String)decryptString (4445, 12382)
    ;
    cache[5007] = (String)decryptString (4444, 19812)
    ;
    cache[5008] = (String)decryptString (4419, -15816)
    ;
    cache[5009] = (String)decryptString (4418, -19037)
    ;
    cache[5010] = (String)decryptString (4417, 12308)
    ;
    cache[5011] = (String)decryptString (4416, 20320)
    ;
    cache[5012] = (String)decryptString (4423, 22313)
    ;
    cache[5013] = (String)decryptString (4422, 8540)
    ;
    cache[5014] = (String)decryptString (4421, -21107)
    ;
    cache[5015] = (String)decryptString (4420, -8254)
    ;
    cache[5016] = (String)decryptString (4427, -2398)
    ;
    cache[5017] = (String)decryptString (4426, 32225)
    ;
    cache[5018] = (String)decryptString (4425, -21278)
    ;
    cache[5019] = (String)decryptString (4424, -30938)
    ;
    cache[5020] = (String)decryptString (4431, 24198)
    ;
    cache[5021] = (String)decryptString (4430, 7649)
    ;
    cache[5022] = (String)decryptString (4429, -5913)
    ;
    cache[5023] = (String)decryptString (4428, 14513)
    ;
    // 5024 XOR 723 = 4467. Each slot number is distinct, and XOR with a fixed value cannot map two
    // different inputs to one output. Therefore no two lines here pass the same first argument.
    cache[5024] = (String)decryptString (4467, 19111)
    ;
    cache[5025] = (String)decryptString (4466, 8647)
    ;
    cache[5026] = (String)decryptString (4465, 7723)
    ;
    cache[5027] = (String)decryptString (4464, -22478)
    ;
    cache[5028] = (String)decryptString (4471, 14832)
    ;
    cache[5029] = (String)decryptString (4470, -6077)
    ;
    cache[5030] = (String)decryptString (4469, -6376)
    ;
    cache[5031] = (String)decryptString (4468, -2943)
    ;
    cache[5032] = (String)decryptString (4475, -8071)
    ;
    cache[5033] = (String)decryptString (4474, 1229)
    ;
    cache[5034] = (String)decryptString (4473, -31385)
    ;
    cache[5035] = (String)decryptString (4472, 14636)
    ;
    cache[5036] = (String)decryptString (4479, -23201)
    ;
    cache[5037] = (String)decryptString (4478, 15846)
    ;
    cache[5038] = (String)decryptString (4477, 29386)
    ;
    cache[5039] = (String)decryptString (4476, -20191)
    ;
    cache[5040] = (String)decryptString (4451, 30031)
    ;
    cache[5041] = (String)decryptString (4450, -1476)
    ;
    cache[5042] = (String)decryptString (4449, -8954)
    ;
    cache[5043] = (String)decryptString (4448, 15079)
    ;
    cache[5044] = (String)decryptString (4455, 19601)
    ;
    cache[5045] = (String)decryptString (4454, -25042)
    ;
    cache[5046] = (String)decryptString (4453, 24637)
    ;
    cache[5047] = (String)decryptString (4452, -19669)
    ;
    cache[5048] = (String)decryptString (4459, -25854)
    ;
    cache[5049] = (String)decryptString (4458, -28565)
    ;
    cache[5050] = (String)decryptString (4457, 14961)
    ;
    cache[5051] = (String)decryptString (4456, -29774)
    ;
    cache[5052] = (String)decryptString (4463, 25569)
    ;
    cache[5053] = (String)decryptString (4462, -22377)
    ;
    cache[5054] = (String)decryptString (4461, -1165)
    ;
    cache[5055] = (String)decryptString (4460, -22791)
    ;
    // Last 64-block below 5120. Low byte 0xC0 maps to 0x13 again, so 5056 XOR 723 = 4371, and
    // slots 5056 to 5119 use the lowest band of this 256, 4352 to 4415.
    cache[5056] = (String)decryptString (4371, -29503)
    ;
    cache[5057] = (String)decryptString (4370, -10385)
    ;
    cache[5058] = (String)decryptString (4369, 32319)
    ;
    cache[5059] = (String)decryptString (4368, 3568)
    ;
    cache[5060] = (String)decryptString (4375, 13834)
    ;
    cache[5061] = (String)decryptString (4374, -1659)
    ;
    cache[5062] = (String)decryptString (4373, 9752)
    ;
    cache[5063] = (String)decryptString (4372, -14899)
    ;
    cache[5064] = (String)decryptString (4379, 17970)
    ;
    cache[5065] = (String)decryptString (4378, 29365)
    ;
    cache[5066] = (String)decryptString (4377, 15941)
    ;
    cache[5067] = (String)decryptString (4376, -10332)
    ;
    cache[5068] = (String)decryptString (4383, 17369)
    ;
    cache[5069] = (String)decryptString (4382, 1939)
    ;
    cache[5070] = (String)decryptString (4381, 25520)
    ;
    cache[5071] = (String)decryptString (4380, -2569)
    ;
    cache[5072] = (String)decryptString (4355, -1393)
    ;
    cache[5073] = (String)decryptString (4354, -12427)
    ;
    cache[5074] = (String)decryptString (4353, -17638)
    ;
    // Slot 5075 has low ten bits equal to 723, like slot 4819, so its first argument is the bare
    // block start: 5075 XOR 723 = 4352.
    cache[5075] = (String)decryptString (4352, 14699)
    ;
    cache[5076] = (String)decryptString (4359, 16219)
    ;
    cache[5077] = (String)decryptString (4358, 17941)
    ;
    cache[5078] = (String)decryptString (4357, 14097)
    ;
    cache[5079] = (String)decryptString (4356, -31896)
    ;
    cache[5080] = (String)decryptString (4363, 19520)
    ;
    cache[5081] = (String)decryptString (4362, 20062)
    ;
    cache[5082] = (String)decryptString (4361, 2654)
    ;
    cache[5083] = (String)decryptString (4360, 6362)
    ;
    cache[5084] = (String)decryptString (4367, -13201)
    ;
    cache[5085] = (String)decryptString (4366, 16042)
    ;
    cache[5086] = (String)decryptString (4365, -16826)
    ;
    cache[5087] = (String)decryptString (4364, -6005)
    ;
    // 5088 XOR 723 = 4403. These 32 lines finish every slot below 5120, and 602 slots, 4518 to
    // 5119, have now been written.
    cache[5088] = (String)decryptString (4403, 30601)
    ;
    cache[5089] = (String)decryptString (4402, -10506)
    ;
    cache[5090] = (String)decryptString (4401, 9297)
    ;
    cache[5091] = (String)decryptString (4400, 115)
    ;
    cache[5092] = (String)decryptString (4407, 20084)
    ;
    cache[5093] = (String)decryptString (4406, 15084)
    ;
    cache[5094] = (String)decryptString (4405, -30556)
    ;
    cache[5095] = (String)decryptString (4404, -6052)
    ;
    cache[5096] = (String)decryptString (4411, -19884)
    ;
    cache[5097] = (String)decryptString (4410, 16100)
    ;
    cache[5098] = (String)decryptString (4409, -30638)
    ;
    cache[5099] = (String)decryptString (4408, -28940)
    ;
    cache[5100] = (String)decryptString (4415, 24751)
    ;
    cache[5101] = (String)decryptString (4414, -29542)
    ;
    cache[5102] = (String)decryptString (4413, -32247)
    ;
    cache[5103] = (String)decryptString (4412, 3916)
    ;
    cache[5104] = (String)decryptString (4387, -29025)
    ;
    cache[5105] = (String)decryptString (4386, 8295)
    ;
    cache[5106] = (String)decryptString (4385, 13592)
    ;
    cache[5107] = (String)decryptString (4384, 18249)
    ;
    cache[5108] = (String)decryptString (4391, -19318)
    ;
    cache[5109] = (String)decryptString (4390, 26218)
    ;
    cache[5110] = (String)decryptString (4389, 32631)
    ;
    cache[5111] = (String)decryptString (4388, -32619)
    ;
    cache[5112] = (String)decryptString (4395, 31347)
    ;
    cache[5113] = (String)decryptString (4394, -3349)
    ;
    cache[5114] = (String)decryptString (4393, -1908)
    ;
    cache[5115] = (String)decryptString (4392, 13670)
    ;
    cache[5116] = (String)decryptString (4399, -11728)
    ;
    cache[5117] = (String)decryptString (4398, -28332)
    ;
    cache[5118] = (String)decryptString (4397, -24652)
    ;
    cache[5119] = (String)decryptString (4396, 28852)
    ;
    // Slot 5120 is the first with bit 10 set, so from here the first arguments move into 5120 to
    // 6143. The aligned 256-block 5120 to 5375 maps into 5632 to 5887. Worked: 5120 XOR 723 =
    // 5843.
    cache[5120] = (String)decryptString (5843, -16584)
    ;
    cache[5121] = (String)decryptString (5842, 6147)
    ;
    cache[5122] = (String)decryptString (5841, 6439)
    ;
    cache[5123] = (String)decryptString (5840, 10245)
    ;
    cache[5124] = (String)decryptString (5847, -1517)
    ;
    cache[5125] = (String)decryptString (5846, 4481)
    ;
    cache[5126] = (String)decryptString (5845, 25129)
    ;
    cache[5127] = (String)decryptString (5844, -29415)
    ;
    cache[5128] = (String)decryptString (5851, -29700)
    ;
    cache[5129] = (String)decryptString (5850, 16414)
    ;
    cache[5130] = (String)decryptString (5849, 24568)
    ;
    cache[5131] = (String)decryptString (5848, -22140)
    ;
    cache[5132] = (String)decryptString (5855, -27398)
    ;
    cache[5133] = (String)decryptString (5854, 31272)
    ;
    cache[5134] = (String)decryptString (5853, -27750)
    ;
    cache[5135] = (String)decryptString (5852, 17773)
    ;
    cache[5136] = (String)decryptString (5827, -8203)
    ;
    cache[5137] = (String)decryptString (5826, -17057)
    ;
    cache[5138] = (String)decryptString (5825, -14227)
    ;
    cache[5139] = (String)decryptString (5824, -18459)
    ;
    cache[5140] = (String)decryptString (5831, 2717)
    ;
    cache[5141] = (String)decryptString (5830, -21440)
    ;
    cache[5142] = (String)decryptString (5829, -25381)
    ;
    cache[5143] = (String)decryptString (5828, -10240)
    ;
    cache[5144] = (String)decryptString (5835, -31955)
    ;
    cache[5145] = (String)decryptString (5834, -21427)
    ;
    cache[5146] = (String)decryptString (5833, 7445)
    ;
    cache[5147] = (String)decryptString (5832, -31644)
    ;
    cache[5148] = (String)decryptString (5839, 16711)
    ;
    cache[5149] = (String)decryptString (5838, -6050)
    ;
    cache[5150] = (String)decryptString (5837, -19130)
    ;
    cache[5151] = (String)decryptString (5836, -9316)
    ;
    // 5152 XOR 723 = 5875. Second argument -17161 on the next line, 23157 here: the second
    // arguments swing across both signs with no order.
    cache[5152] = (String)decryptString (5875, 23157)
    ;
    cache[5153] = (String)decryptString (5874, -17161)
    ;
    cache[5154] = (String)decryptString (5873, -30081)
    ;
    cache[5155] = (String)decryptString (5872, 31962)
    ;
    cache[5156] = (String)decryptString (5879, 5894)
    ;
    cache[5157] = (String)decryptString (5878, -12645)
    ;
    cache[5158] = (String)decryptString (5877, -16315)
    ;
    cache[5159] = (String)decryptString (5876, 6943)
    ;
    cache[5160] = (String)decryptString (5883, -14359)
    ;
    cache[5161] = (String)decryptString (5882, -12385)
    ;
    cache[5162] = (String)decryptString (5881, -13147)
    ;
    cache[5163] = (String)decryptString (5880, -25306)
    ;
    cache[5164] = (String)decryptString (5887, -2117)
    ;
    cache[5165] = (String)decryptString (5886, -7035)
    ;
    cache[5166] = (String)decryptString (5885, 16338)
    ;
    cache[5167] = (String)decryptString (5884, 30272)
    ;
    cache[5168] = (String)decryptString (5859, -12685)
    ;
    cache[5169] = (String)decryptString (5858, -23047)
    ;
    cache[5170] = (String)decryptString (5857, -17242)
    ;
    cache[5171] = (String)decryptString (5856, 12724)
    ;
    cache[5172] = (String)decryptString (5863, 17146)
    ;
    cache[5173] = (String)decryptString (5862, -29899)
    ;
    cache[5174] = (String)decryptString (5861, 1294)
    ;
    cache[5175] = (String)decryptString (5860, -8952)
    ;
    cache[5176] = (String)decryptString (5867, -13860)
    ;
    cache[5177] = (String)decryptString (5866, -10752)
    ;
    cache[5178] = (String)decryptString (5865, -30937)
    ;
    cache[5179] = (String)decryptString (5864, -26905)
    ;
    cache[5180] = (String)decryptString (5871, 619)
    ;
    cache[5181] = (String)decryptString (5870, 18933)
    ;
    cache[5182] = (String)decryptString (5869, -17062)
    ;
    cache[5183] = (String)decryptString (5868, 14969)
    ;
    // Low byte 0x40 of slot 5184 becomes 0x93, so 5184 XOR 723 = 5779, 256 above the 5523 that
    // slot 5440 would need. Slot 5440 in fact gets 6035 because it lies in a different 256-block;
    // the band depends on both the block and the low byte.
    cache[5184] = (String)decryptString (5779, 19364)
    ;
    cache[5185] = (String)decryptString (5778, -22566)
    ;
    cache[5186] = (String)decryptString (5777, 30734)
    ;
    cache[5187] = (String)decryptString (5776, 15767)
    ;
    cache[5188] = (String)decryptString (5783, -27284)
    ;
    cache[5189] = (String)decryptString (5782, -28747)
    ;
    cache[5190] = (String)decryptString (5781, -5062)
    ;
    cache[5191] = (String)decryptString (5780, 19454)
    ;
    cache[5192] = (String)decryptString (5787, -3776)
    ;
    cache[5193] = (String)decryptString (5786, -17261)
    ;
    cache[5194] = (String)decryptString (5785, -22514)
    ;
    cache[5195] = (String)decryptString (5784, -20846)
    ;
    cache[5196] = (String)decryptString (5791, 21603)
    ;
    cache[5197] = (String)decryptString (5790, -23163)
    ;
    cache[5198] = (String)decryptString (5789, -26511)
    ;
    cache[5199] = (String)decryptString (5788, 19193)
    ;
    cache[5200] = (String)decryptString (5763, -1265)
    ;
    cache[5201] = (String)decryptString (5762, -25745)
    ;
    cache[5202] = (String)decryptString (5761, 17516)
    ;
    cache[5203] = (String)decryptString (5760, -17827)
    ;
    cache[5204] = (String)decryptString (5767, -24275)
    ;
    cache[5205] = (String)decryptString (5766, -8341)
    ;
    cache[5206] = (String)decryptString (5765, -31250)
    ;
    cache[5207] = (String)decryptString (5764, -17787)
    ;
    cache[5208] = (String)decryptString (5771, 26801)
    ;
    cache[5209] = (String)decryptString (5770, -30898)
    ;
    cache[5210] = (String)decryptString (5769, 16913)
    ;
    cache[5211] = (String)decryptString (5768, 24259)
    ;
    cache[5212] = (String)decryptString (5775, 10186)
    ;
    cache[5213] = (String)decryptString (5774, -31923)
    ;
    cache[5214] = (String)decryptString (5773, 7385)
    ;
    cache[5215] = (String)decryptString (5772, -640)
    ;
    // 5216 XOR 723 = 5811. The 32-run 5216 to 5247 takes the band 5792 to 5823, placed above 5760
    // to 5791 for the run before it, the same swap seen in each earlier 64-block.
    cache[5216] = (String)decryptString (5811, -9842)
    ;
    cache[5217] = (String)decryptString (5810, -23875)
    ;
    cache[5218] = (String)decryptString (5809, 4139)
    ;
    cache[5219] = (String)decryptString (5808, 27233)
    ;
    cache[5220] = (String)decryptString (5815, -6405)
    ;
    cache[5221] = (String)decryptString (5814, -504)
    ;
    cache[5222] = (String)decryptString (5813, -4003)
    ;
    cache[5223] = (String)decryptString (5812, -3399)
    ;
    cache[5224] = (String)decryptString (5819, 18275)
    ;
    cache[5225] = (String)decryptString (5818, -16630)
    ;
    cache[5226] = (String)decryptString (5817, 26004)
    ;
    cache[5227] = (String)decryptString (5816, -32562)
    ;
    cache[5228] = (String)decryptString (5823, 19295)
    ;
    cache[5229] = (String)decryptString (5822, 4219)
    ;
    cache[5230] = (String)decryptString (5821, -15007)
    ;
    cache[5231] = (String)decryptString (5820, -15349)
    ;
    cache[5232] = (String)decryptString (5795, 20034)
    ;
    cache[5233] = (String)decryptString (5794, 29628)
    ;
    cache[5234] = (String)decryptString (5793, 8684)
    ;
    cache[5235] = (String)decryptString (5792, -26964)
    ;
    cache[5236] = (String)decryptString (5799, 20005)
    ;
    cache[5237] = (String)decryptString (5798, -31087)
    ;
    cache[5238] = (String)decryptString (5797, -13464)
    ;
    cache[5239] = (String)decryptString (5796, 29822)
    ;
    cache[5240] = (String)decryptString (5803, -7790)
    ;
    cache[5241] = (String)decryptString (5802, 1498)
    ;
    cache[5242] = (String)decryptString (5801, 30839)
    ;
    cache[5243] = (String)decryptString (5800, -22185)
    ;
    cache[5244] = (String)decryptString (5807, 8226)
    ;
    cache[5245] = (String)decryptString (5806, 11345)
    ;
    cache[5246] = (String)decryptString (5805, 26214)
    ;
    cache[5247] = (String)decryptString (5804, -15209)
    ;
    // Low byte 0x80 becomes 0x53: 5248 XOR 723 = 5715. A slot past the end of cache would fail
    // only at its own line, after its decryptString call, with all earlier slots already stored.
    cache[5248] = (String)decryptString (5715, -2231)
    ;
    cache[5249] = (String)decryptString (5714, -3696)
    ;
    cache[5250] = (String)decryptString (5713, -14552)
    ;
    cache[5251] = (String)decryptString (5712, -9855)
    ;
    cache[5252] = (String)decryptString (5719, -17708)
    ;
    cache[5253] = (String)decryptString (5718, 14691)
    ;
    cache[5254] = (String)decryptString (5717, 25043)
    ;
    cache[5255] = (String)decryptString (5716, 29043)
    ;
    cache[5256] = (String)decryptString (5723, -27765)
    ;
    cache[5257] = (String)decryptString (5722, -32377)
    ;
    cache[5258] = (String)decryptString (5721, -15494)
    ;
    cache[5259] = (String)decryptString (5720, 31070)
    ;
    cache[5260] = (String)decryptString (5727, -19769)
    ;
    cache[5261] = (String)decryptString (5726, 24757)
    ;
    cache[5262] = (String)decryptString (5725, -19302)
    ;
    cache[5263] = (String)decryptString (5724, 12451)
    ;
    cache[5264] = (String)decryptString (5699, 25728)
    ;
    cache[5265] = (String)decryptString (5698, -31037)
    ;
    cache[5266] = (String)decryptString (5697, -11566)
    ;
    cache[5267] = (String)decryptString (5696, -5552)
    ;
    cache[5268] = (String)decryptString (5703, -9395)
    ;
    cache[5269] = (String)decryptString (5702, 9488)
    ;
    cache[5270] = (String)decryptString (5701, 11177)
    ;
    cache[5271] = (String)decryptString (5700, -16973)
    ;
    cache[5272] = (String)decryptString (5707, 3394)
    ;
    cache[5273] = (String)decryptString (5706, 14858)
    ;
    cache[5274] = (String)decryptString (5705, -2086)
    ;
    cache[5275] = (String)decryptString (5704, 11772)
    ;
    cache[5276] = (String)decryptString (5711, 11011)
    ;
    cache[5277] = (String)decryptString (5710, -19375)
    ;
    cache[5278] = (String)decryptString (5709, -22177)
    ;
    cache[5279] = (String)decryptString (5708, 15158)
    ;
    // 5280 XOR 723 = 5747. Its neighbours 5281 to 5283 get 5746, 5745 and 5744, repeating the
    // four-slot countdown seen since the first group.
    cache[5280] = (String)decryptString (5747, 1663)
    ;
    cache[5281] = (String)decryptString (5746, -26697)
    ;
    cache[5282] = (String)decryptString (5745, 20135)
    ;
    cache[5283] = (String)decryptString (5744, 28733)
    ;
    cache[5284] = (String)decryptString (5751, -20919)
    ;
    cache[5285] = (String)decryptString (5750, -7922)
    ;
    cache[5286] = (String)decryptString (5749, 4136)
    ;
    cache[5287] = (String)decryptString (5748, -30093)
    ;
    cache[5288] = (String)decryptString (5755, -11986)
    ;
    cache[5289] = (String)decryptString (5754, -29838)
    ;
    cache[5290] = (String)decryptString (5753, 11988)
    ;
    cache[5291] = (String)decryptString (5752, 28625)
    ;
    cache[5292] = (String)decryptString (5759, -32591)
    ;
    cache[5293] = (String)decryptString (5758, 10522)
    ;
    cache[5294] = (String)decryptString (5757, 13669)
    ;
    cache[5295] = (String)decryptString (5756, 15135)
    ;
    cache[5296] = (String)decryptString (5731, -10120)
    ;
    cache[5297] = (String)decryptString (5730, -15569)
    ;
    cache[5298] = (String)decryptString (5729, 27118)
    ;
    cache[5299] = (String)decryptString (5728, 3130)
    ;
    cache[5300] = (String)decryptString (5735, -16199)
    ;
    cache[5301] = (String)decryptString (5734, 27560)
    ;
    cache[5302] = (String)decryptString (5733, 31330)
    ;
    cache[5303] = (String)decryptString (5732, -24068)
    ;
    cache[5304] = (String)decryptString (5739, 1677)
    ;
    cache[5305] = (String)decryptString (5738, 28873)
    ;
    cache[5306] = (String)decryptString (5737, -15810)
    ;
    cache[5307] = (String)decryptString (5736, 24102)
    ;
    cache[5308] = (String)decryptString (5743, -30485)
    ;
    cache[5309] = (String)decryptString (5742, -23577)
    ;
    cache[5310] = (String)decryptString (5741, 1555)
    ;
    cache[5311] = (String)decryptString (5740, 27042)
    ;
    // Last 64-block of the 256 from 5120. Low byte 0xC0 becomes 0x13, so 5312 XOR 723 = 5651, and
    // the block uses 5632 to 5695, the bottom of the 5632 to 5887 band.
    cache[5312] = (String)decryptString (5651, -30317)
    ;
    cache[5313] = (String)decryptString (5650, -29324)
    ;
    cache[5314] = (String)decryptString (5649, -19979)
    ;
    cache[5315] = (String)decryptString (5648, 18055)
    ;
    cache[5316] = (String)decryptString (5655, -30916)
    ;
    cache[5317] = (String)decryptString (5654, -8312)
    ;
    cache[5318] = (String)decryptString (5653, -30529)
    ;
    cache[5319] = (String)decryptString (5652, 27242)
    ;
    cache[5320] = (String)decryptString (5659, 8099)
    ;
    cache[5321] = (String)decryptString (5658, -421)
    ;
    cache[5322] = (String)decryptString (5657, -9678)
    ;
    cache[5323] = (String)decryptString (5656, 20788)
    ;
    cache[5324] = (String)decryptString (5663, -9582)
    ;
    cache[5325] = (String)decryptString (5662, 24670)
    ;
    cache[5326] = (String)decryptString (5661, -4995)
    ;
    cache[5327] = (String)decryptString (5660, -8579)
    ;
    cache[5328] = (String)decryptString (5635, -21636)
    ;
    cache[5329] = (String)decryptString (5634, -26330)
    ;
    cache[5330] = (String)decryptString (5633, 18622)
    ;
    // Slot 5331 gets first argument 5632, and slot 5632 later gets 5331, another mirrored pair.
    // 5331 sits at low-ten-bit value 723 within its 1024-aligned range, so XOR leaves just 5632.
    cache[5331] = (String)decryptString (5632, 17265)
    ;
    cache[5332] = (String)decryptString (5639, 348)
    ;
    cache[5333] = (String)decryptString (5638, 15620)
    ;
    cache[5334] = (String)decryptString (5637, -219)
    ;
    cache[5335] = (String)decryptString (5636, -18384)
    ;
    cache[5336] = (String)decryptString (5643, -2475)
    ;
    cache[5337] = (String)decryptString (5642, 18063)
    ;
    cache[5338] = (String)decryptString (5641, 1318)
    ;
    cache[5339] = (String)decryptString (5640, 3162)
    ;
    cache[5340] = (String)decryptString (5647, -24509)
    ;
    cache[5341] = (String)decryptString (5646, -8983)
    ;
    cache[5342] = (String)decryptString (5645, 27967)
    ;
    cache[5343] = (String)decryptString (5644, 16243)
    ;
    // 5344 XOR 723 = 5683. This run of 32 closes the 256-block, and by the end of it slots 4518 to
    // 5375, 858 in all, have been assigned.
    cache[5344] = (String)decryptString (5683, 13111)
    ;
    cache[5345] = (String)decryptString (5682, -27630)
    ;
    cache[5346] = (String)decryptString (5681, 30081)
    ;
    cache[5347] = (String)decryptString (5680, -1553)
    ;
    cache[5348] = (String)decryptString (5687, 21089)
    ;
    cache[5349] = (String)decryptString (5686, -21599)
    ;
    cache[5350] = (String)decryptString (5685, 7363)
    ;
    cache[5351] = (String)decryptString (5684, 25942)
    ;
    cache[5352] = (String)decryptString (5691, 10065)
    ;
    cache[5353] = (String)decryptString (5690, 21555)
    ;
    cache[5354] = (String)decryptString (5689, -25079)
    ;
    cache[5355] = (String)decryptString (5688, -23958)
    ;
    cache[5356] = (String)decryptString (5695, 26359)
    ;
    cache[5357] = (String)decryptString (5694, 31808)
    ;
    cache[5358] = (String)decryptString (5693, -6957)
    ;
    cache[5359] = (String)decryptString (5692, -2972)
    ;
    cache[5360] = (String)decryptString (5667, 32179)
    ;
    cache[5361] = (String)decryptString (5666, 29303)
    ;
    cache[5362] = (String)decryptString (5665, -740)
    ;
    cache[5363] = (String)decryptString (5664, -18400)
    ;
    cache[5364] = (String)decryptString (5671, 25557)
    ;
    cache[5365] = (String)decryptString (5670, -2451)
    ;
    cache[5366] = (String)decryptString (5669, 10893)
    ;
    cache[5367] = (String)decryptString (5668, -17292)
    ;
    cache[5368] = (String)decryptString (5675, -32722)
    ;
    cache[5369] = (String)decryptString (5674, -26307)
    ;
    cache[5370] = (String)decryptString (5673, -26319)
    ;
    cache[5371] = (String)decryptString (5672, 22135)
    ;
    cache[5372] = (String)decryptString (5679, 20362)
    ;
    cache[5373] = (String)decryptString (5678, 15259)
    ;
    cache[5374] = (String)decryptString (5677, -31343)
    ;
    cache[5375] = (String)decryptString (5676, 23888)
    ;
    // Slot 5376 opens the aligned 256-block 5376 to 5631, which maps into 5888 to 6143, the top
    // band of the method. Worked: 5376 XOR 723 = 6099.
    cache[5376] = (String)decryptString (6099, 12329)
    ;
    cache[5377] = (String)decryptString (6098, -1828)
    ;
    cache[5378] = (String)decryptString (6097, 26353)
    ;
    cache[5379] = (String)decryptString (6096, 22998)
    ;
    cache[5380] = (String)decryptString (6103, 15913)
    ;
    cache[5381] = (String)decryptString (6102, -3566)
    ;
    cache[5382] = (String)decryptString (6101, 13173)
    ;
    cache[5383] = (String)decryptString (6100, 1752)
    ;
    cache[5384] = (String)decryptString (6107, 20635)
    ;
    cache[5385] = (String)decryptString (6106, 21208)
    ;
    cache[5386] = (String)decryptString (6105, -30001)
    ;
    cache[5387] = (String)decryptString (6104, -8601)
    ;
    cache[5388] = (String)decryptString (6111, 24564)
    ;
    cache[5389] = (String)decryptString (6110, 1089)
    ;
    cache[5390] = (String)decryptString (6109, 292)
    ;
    cache[5391] = (String)decryptString (6108, 10108)
    ;
    cache[5392] = (String)decryptString (6083, -32754)
    ;
    cache[5393] = (String)decryptString (6082, -30644)
    ;
    cache[5394] = (String)decryptString (6081, 18949)
    ;
    cache[5395] = (String)decryptString (6080, -22832)
    ;
    cache[5396] = (String)decryptString (6087, 6343)
    ;
    cache[5397] = (String)decryptString (6086, -19356)
    ;
    cache[5398] = (String)decryptString (6085, -3836)
    ;
    cache[5399] = (String)decryptString (6084, 5242)
    ;
    cache[5400] = (String)decryptString (6091, -9023)
    ;
    cache[5401] = (String)decryptString (6090, -28098)
    ;
    cache[5402] = (String)decryptString (6089, -21828)
    ;
    cache[5403] = (String)decryptString (6088, 20917)
    ;
    cache[5404] = (String)decryptString (6095, 26031)
    ;
    cache[5405] = (String)decryptString (6094, 25648)
    ;
    cache[5406] = (String)decryptString (6093, 12771)
    ;
    cache[5407] = (String)decryptString (6092, 20772)
    ;
    // 5408 XOR 723 = 6131. The following lines count down to 6128 and then jump to 6135. Slots
    // 5412 to 5415 form the next group of four, reversed in turn.
    cache[5408] = (String)decryptString (6131, -19643)
    ;
    cache[5409] = (String)decryptString (6130, 18216)
    ;
    cache[5410] = (String)decryptString (6129, 731)
    ;
    cache[5411] = (String)decryptString (6128, 14562)
    ;
    cache[5412] = (String)decryptString (6135, -4298)
    ;
    cache[5413] = (String)decryptString (6134, -25891)
    ;
    cache[5414] = (String)decryptString (6133, -8513)
    ;
    cache[5415] = (String)decryptString (6132, 6217)
    ;
    cache[5416] = (String)decryptString (6139, 19253)
    ;
    cache[5417] = (String)decryptString (6138, 28939)
    ;
    cache[5418] = (String)decryptString (6137, 651)
    ;
    cache[5419] = (String)decryptString (6136, -6784)
    ;
    // Slot 5420 gets first argument 6143, the largest in the method: 5420 XOR 723 = 6143, because
    // every bit from 1 to 1023 ends up set and bits from 1024 up stay as in 5420.
    cache[5420] = (String)decryptString (6143, -5858)
    ;
    cache[5421] = (String)decryptString (6142, 14446)
    ;
    cache[5422] = (String)decryptString (6141, -19907)
    ;
    cache[5423] = (String)decryptString (6140, -23108)
    ;
    cache[5424] = (String)decryptString (6115, 11466)
    ;
    cache[5425] = (String)decryptString (6114, 13284)
    ;
    cache[5426] = (String)decryptString (6113, -580)
    ;
    cache[5427] = (String)decryptString (6112, -14551)
    ;
    cache[5428] = (String)decryptString (6119, -2103)
    ;
    cache[5429] = (String)decryptString (6118, 24435)
    ;
    cache[5430] = (String)decryptString (6117, 30465)
    ;
    cache[5431] = (String)decryptString (6116, -31987)
    ;
    cache[5432] = (String)decryptString (6123, -21014)
    ;
    cache[5433] = (String)decryptString (6122, -6115)
    ;
    cache[5434] = (String)decryptString (6121, 1654)
    ;
    cache[5435] = (String)decryptString (6120, -7139)
    ;
    cache[5436] = (String)decryptString (6127, -338)
    ;
    cache[5437] = (String)decryptString (6126, -25051)
    ;
    cache[5438] = (String)decryptString (6125, 22246)
    ;
    cache[5439] = (String)decryptString (6124, -31250)
    ;
    // Second 64-block of this 256. 5440 XOR 723 = 6035. Its first arguments 6016 to 6079 sit below
    // the 6080 to 6143 used by slots 5376 to 5439.
    cache[5440] = (String)decryptString (6035, -945)
    ;
    cache[5441] = (String)decryptString (6034, 5663)
    ;
    cache[5442] = (String)decryptString (6033, 2717)
    ;
    cache[5443] = (String)decryptString (6032, 25450)
    ;
    cache[5444] = (String)decryptString (6039, -2465)
    ;
    cache[5445] = (String)decryptString (6038, 27834)
    ;
    cache[5446] = (String)decryptString (6037, 24163)
    ;
    cache[5447] = (String)decryptString (6036, 29968)
    ;
    cache[5448] = (String)decryptString (6043, 28904)
    ;
    cache[5449] = (String)decryptString (6042, -16207)
    ;
    cache[5450] = (String)decryptString (6041, 1487)
    ;
    cache[5451] = (String)decryptString (6040, 8786)
    ;
    cache[5452] = (String)decryptString (6047, -12421)
    ;
    cache[5453] = (String)decryptString (6046, -12115)
    ;
    cache[5454] = (String)decryptString (6045, 11603)
    ;
    cache[5455] = (String)decryptString (6044, -13084)
    ;
    cache[5456] = (String)decryptString (6019, -6298)
    ;
    cache[5457] = (String)decryptString (6018, -14477)
    ;
    cache[5458] = (String)decryptString (6017, -19635)
    ;
    cache[5459] = (String)decryptString (6016, 26206)
    ;
    cache[5460] = (String)decryptString (6023, -13539)
    ;
    cache[5461] = (String)decryptString (6022, -10613)
    ;
    cache[5462] = (String)decryptString (6021, 29847)
    ;
    cache[5463] = (String)decryptString (6020, -2599)
    ;
    cache[5464] = (String)decryptString (6027, 26793)
    ;
    cache[5465] = (String)decryptString (6026, 26819)
    ;
    cache[5466] = (String)decryptString (6025, -8144)
    ;
    cache[5467] = (String)decryptString (6024, -9897)
    ;
    cache[5468] = (String)decryptString (6031, 21308)
    ;
    cache[5469] = (String)decryptString (6030, 8703)
    ;
    cache[5470] = (String)decryptString (6029, 24166)
    ;
    cache[5471] = (String)decryptString (6028, 16871)
    ;
    // 5472 XOR 723 = 6067. Only the literal values differ from line to line; a mistyped first
    // argument would just pass another number, since the method makes no check that it matches the
    // slot.
    cache[5472] = (String)decryptString (6067, -4061)
    ;
    cache[5473] = (String)decryptString (6066, 545)
    ;
    cache[5474] = (String)decryptString (6065, 14723)
    ;
    cache[5475] = (String)decryptString (6064, -16038)
    ;
    cache[5476] = (String)decryptString (6071, 14293)
    ;
    cache[5477] = (String)decryptString (6070, 17684)
    ;
    cache[5478] = (String)decryptString (6069, -21166)
    ;
    cache[5479] = (String)decryptString (6068, -6811)
    ;
    cache[5480] = (String)decryptString (6075, 9784)
    ;
    cache[5481] = (String)decryptString (6074, -29630)
    ;
    cache[5482] = (String)decryptString (6073, 32364)
    ;
    cache[5483] = (String)decryptString (6072, -25040)
    ;
    cache[5484] = (String)decryptString (6079, -1481)
    ;
    cache[5485] = (String)decryptString (6078, -698)
    ;
    cache[5486] = (String)decryptString (6077, 2911)
    ;
    cache[5487] = (String)decryptString (6076, 13813)
    ;
    cache[5488] = (String)decryptString (6051, 12305)
    ;
    cache[5489] = (String)decryptString (6050, 2076)
    ;
    cache[5490] = (String)decryptString (6049, 32401)
    ;
    cache[5491] = (String)decryptString (6048, -29309)
    ;
    cache[5492] = (String)decryptString (6055, 8748)
    ;
    cache[5493] = (String)decryptString (6054, 28877)
    ;
    cache[5494] = (String)decryptString (6053, 23598)
    ;
    cache[5495] = (String)decryptString (6052, 22136)
    ;
    cache[5496] = (String)decryptString (6059, 14535)
    ;
    cache[5497] = (String)decryptString (6058, -8016)
    ;
    cache[5498] = (String)decryptString (6057, 17517)
    ;
    cache[5499] = (String)decryptString (6056, -23470)
    ;
    cache[5500] = (String)decryptString (6063, -25134)
    ;
    cache[5501] = (String)decryptString (6062, -7391)
    ;
    cache[5502] = (String)decryptString (6061, 7930)
    ;
    cache[5503] = (String)decryptString (6060, -30271)
    ;
    // Low byte 0x80 becomes 0x53: 5504 XOR 723 = 5971. This block takes the band 5952 to 6015, in
    // step with the order 0xC0, 0x80, 0x40, 0x00 for the 64-blocks of each 256.
    cache[5504] = (String)decryptString (5971, -3747)
    ;
    cache[5505] = (String)decryptString (5970, -16113)
    ;
    cache[5506] = (String)decryptString (5969, -15226)
    ;
    cache[5507] = (String)decryptString (5968, 19627)
    ;
    cache[5508] = (String)decryptString (5975, 28969)
    ;
    cache[5509] = (String)decryptString (5974, 18249)
    ;
    cache[5510] = (String)decryptString (5973, -18756)
    ;
    cache[5511] = (String)decryptString (5972, -30946)
    ;
    cache[5512] = (String)decryptString (5979, -25477)
    ;
    cache[5513] = (String)decryptString (5978, 28668)
    ;
    cache[5514] = (String)decryptString (5977, 26462)
    ;
    cache[5515] = (String)decryptString (5976, -16357)
    ;
    cache[5516] = (String)decryptString (5983, -9684)
    ;
    cache[5517] = (String)decryptString (5982, -28560)
    ;
    cache[5518] = (String)decryptString (5981, -20728)
    ;
    cache[5519] = (String)decryptString (5980, -11686)
    ;
    cache[5520] = (String)decryptString (5955, -2215)
    ;
    cache[5521] = (String)decryptString (5954, -5043)
    ;
    cache[5522] = (String)decryptString (5953, -13824)
    ;
    cache[5523] = (String)decryptString (5952, -19236)
    ;
    cache[5524] = (String)decryptString (5959, 5262)
    ;
    cache[5525] = (String)decryptString (5958, 16772)
    ;
    cache[5526] = (String)decryptString (5957, -19247)
    ;
    cache[5527] = (String)decryptString (5956, 28719)
    ;
    cache[5528] = (String)decryptString (5963, 17029)
    ;
    cache[5529] = (String)decryptString (5962, 8032)
    ;
    cache[5530] = (String)decryptString (5961, -31632)
    ;
    cache[5531] = (String)decryptString (5960, -28308)
    ;
    cache[5532] = (String)decryptString (5967, -32141)
    ;
    cache[5533] = (String)decryptString (5966, -12313)
    ;
    cache[5534] = (String)decryptString (5965, 21988)
    ;
    cache[5535] = (String)decryptString (5964, 4322)
    ;
    // 5536 XOR 723 = 6003. Second argument -173 is small again. As with every line, it goes
    // straight into the call with no range check in this method.
    cache[5536] = (String)decryptString (6003, -173)
    ;
    cache[5537] = (String)decryptString (6002, 5433)
    ;
    cache[5538] = (String)decryptString (6001, 4775)
    ;
    cache[5539] = (String)decryptString (6000, -16363)
    ;
    cache[5540] = (String)decryptString (6007, 2521)
    ;
    cache[5541] = (String)decryptString (6006, 7633)
    ;
    cache[5542] = (String)decryptString (6005, 23319)
    ;
    cache[5543] = (String)decryptString (6004, -24911)
    ;
    cache[5544] = (String)decryptString (6011, -10862)
    ;
    cache[5545] = (String)decryptString (6010, -24211)
    ;
    cache[5546] = (String)decryptString (6009, 465)
    ;
    cache[5547] = (String)decryptString (6008, -30940)
    ;
    cache[5548] = (String)decryptString (6015, 28217)
    ;
    cache[5549] = (String)decryptString (6014, 14325)
    ;
    cache[5550] = (String)decryptString (6013, 14213)
    ;
    cache[5551] = (String)decryptString (6012, 9612)
    ;
    cache[5552] = (String)decryptString (5987, -27148)
    ;
    cache[5553] = (String)decryptString (5986, -19033)
    ;
    cache[5554] = (String)decryptString (5985, -11880)
    ;
    cache[5555] = (String)decryptString (5984, 30930)
    ;
    cache[5556] = (String)decryptString (5991, -30984)
    ;
    cache[5557] = (String)decryptString (5990, 28140)
    ;
    cache[5558] = (String)decryptString (5989, 2193)
    ;
    cache[5559] = (String)decryptString (5988, -9577)
    ;
    cache[5560] = (String)decryptString (5995, -24444)
    ;
    cache[5561] = (String)decryptString (5994, 30709)
    ;
    cache[5562] = (String)decryptString (5993, -26567)
    ;
    cache[5563] = (String)decryptString (5992, 16634)
    ;
    cache[5564] = (String)decryptString (5999, 13403)
    ;
    cache[5565] = (String)decryptString (5998, -22880)
    ;
    cache[5566] = (String)decryptString (5997, 17295)
    ;
    cache[5567] = (String)decryptString (5996, -32161)
    ;
    // Last 64-block of the 256 from 5376. 5568 XOR 723 = 5907, the band 5888 to 5951 at the foot
    // of 5888 to 6143.
    cache[5568] = (String)decryptString (5907, 24366)
    ;
    cache[5569] = (String)decryptString (5906, -28622)
    ;
    cache[5570] = (String)decryptString (5905, -9145)
    ;
    cache[5571] = (String)decryptString (5904, -308)
    ;
    cache[5572] = (String)decryptString (5911, 19436)
    ;
    cache[5573] = (String)decryptString (5910, 15459)
    ;
    cache[5574] = (String)decryptString (5909, 17792)
    ;
    cache[5575] = (String)decryptString (5908, -16940)
    ;
    cache[5576] = (String)decryptString (5915, 12558)
    ;
    cache[5577] = (String)decryptString (5914, -10370)
    ;
    cache[5578] = (String)decryptString (5913, 8980)
    ;
    cache[5579] = (String)decryptString (5912, -17613)
    ;
    cache[5580] = (String)decryptString (5919, -10623)
    ;
    cache[5581] = (String)decryptString (5918, 31832)
    ;
    cache[5582] = (String)decryptString (5917, -19282)
    ;
    cache[5583] = (String)decryptString (5916, -2940)
    ;
    cache[5584] = (String)decryptString (5891, -24446)
    ;
    cache[5585] = (String)decryptString (5890, -15075)
    ;
    cache[5586] = (String)decryptString (5889, 22918)
    ;
    cache[5587] = (String)decryptString (5888, -1486)
    ;
    cache[5588] = (String)decryptString (5895, 24668)
    ;
    cache[5589] = (String)decryptString (5894, 29429)
    ;
    cache[5590] = (String)decryptString (5893, -22460)
    ;
    cache[5591] = (String)decryptString (5892, 24862)
    ;
    cache[5592] = (String)decryptString (5899, -21468)
    ;
    cache[5593] = (String)decryptString (5898, -28773)
    ;
    cache[5594] = (String)decryptString (5897, -2918)
    ;
    cache[5595] = (String)decryptString (5896, -20621)
    ;
    cache[5596] = (String)decryptString (5903, 27703)
    ;
    cache[5597] = (String)decryptString (5902, 13952)
    ;
    cache[5598] = (String)decryptString (5901, -20774)
    ;
    cache[5599] = (String)decryptString (5900, 14581)
    ;
    // 5600 XOR 723 = 5939. These 32 lines end the 256-block at 5631. Past this point, only 238
    // slots remain, 5632 to 5869.
    cache[5600] = (String)decryptString (5939, -20628)
    ;
    cache[5601] = (String)decryptString (5938, -259)
    ;
    cache[5602] = (String)decryptString (5937, 5507)
    ;
    cache[5603] = (String)decryptString (5936, 13050)
    ;
    cache[5604] = (String)decryptString (5943, -30060)
    ;
    cache[5605] = (String)decryptString (5942, 13887)
    ;
    cache[5606] = (String)decryptString (5941, -23800)
    ;
    cache[5607] = (String)decryptString (5940, -13321)
    ;
    cache[5608] = (String)decryptString (5947, 27346)
    ;
    cache[5609] = (String)decryptString (5946, 5669)
    ;
    cache[5610] = (String)decryptString (5945, 32671)
    ;
    cache[5611] = (String)decryptString (5944, 22808)
    ;
    cache[5612] = (String)decryptString (5951, 31586)
    ;
    cache[5613] = (String)decryptString (5950, -27449)
    ;
    cache[5614] = (String)decryptString (5949, 29978)
    ;
    cache[5615] = (String)decryptString (5948, 1571)
    ;
    cache[5616] = (String)decryptString (5923, -2453)
    ;
    cache[5617] = (String)decryptString (5922, 7613)
    ;
    cache[5618] = (String)decryptString (5921, -10170)
    ;
    cache[5619] = (String)decryptString (5920, 28568)
    ;
    cache[5620] = (String)decryptString (5927, -26881)
    ;
    cache[5621] = (String)decryptString (5926, -25338)
    ;
    cache[5622] = (String)decryptString (5925, -3089)
    ;
    cache[5623] = (String)decryptString (5924, 28486)
    ;
    cache[5624] = (String)decryptString (5931, 15081)
    ;
    cache[5625] = (String)decryptString (5930, 4013)
    ;
    cache[5626] = (String)decryptString (5929, 18968)
    ;
    cache[5627] = (String)decryptString (5928, 23968)
    ;
    cache[5628] = (String)decryptString (5935, 24670)
    ;
    cache[5629] = (String)decryptString (5934, 6402)
    ;
    cache[5630] = (String)decryptString (5933, -1654)
    ;
    cache[5631] = (String)decryptString (5932, -519)
    ;
    // Slot 5632 opens the last 256-block, cut short at 5869. Flipping bit 9 sends 5632 to 5887
    // into 5120 to 5375. Worked: 5632 XOR 723 = 5331, the mirror of slot 5331.
    cache[5632] = (String)decryptString (5331, -5061)
    ;
    cache[5633] = (String)decryptString (5330, 1140)
    ;
    cache[5634] = (String)decryptString (5329, -24230)
    ;
    cache[5635] = (String)decryptString (5328, 31427)
    ;
    cache[5636] = (String)decryptString (5335, 31245)
    ;
    cache[5637] = (String)decryptString (5334, 26544)
    ;
    cache[5638] = (String)decryptString (5333, 19052)
    ;
    cache[5639] = (String)decryptString (5332, 32320)
    ;
    cache[5640] = (String)decryptString (5339, 22387)
    ;
    cache[5641] = (String)decryptString (5338, 25151)
    ;
    cache[5642] = (String)decryptString (5337, 15951)
    ;
    cache[5643] = (String)decryptString (5336, 28654)
    ;
    cache[5644] = (String)decryptString (5343, 6712)
    ;
    cache[5645] = (String)decryptString (5342, 7175)
    ;
    cache[5646] = (String)decryptString (5341, 9474)
    ;
    cache[5647] = (String)decryptString (5340, -11090)
    ;
    cache[5648] = (String)decryptString (5315, -19260)
    ;
    cache[5649] = (String)decryptString (5314, 17121)
    ;
    cache[5650] = (String)decryptString (5313, 7734)
    ;
    cache[5651] = (String)decryptString (5312, 30882)
    ;
    cache[5652] = (String)decryptString (5319, -31269)
    ;
    cache[5653] = (String)decryptString (5318, -17874)
    ;
    cache[5654] = (String)decryptString (5317, 6542)
    ;
    cache[5655] = (String)decryptString (5316, -22961)
    ;
    cache[5656] = (String)decryptString (5323, -32640)
    ;
    cache[5657] = (String)decryptString (5322, -32729)
    ;
    cache[5658] = (String)decryptString (5321, 7866)
    ;
    cache[5659] = (String)decryptString (5320, -652)
    ;
    cache[5660] = (String)decryptString (5327, -29216)
    ;
    cache[5661] = (String)decryptString (5326, 16915)
    ;
    cache[5662] = (String)decryptString (5325, -2454)
    ;
    cache[5663] = (String)decryptString (5324, -17849)
    ;
    // 5664 XOR 723 = 5363. Since first arguments now fall below 5376 while the slots are above
    // 5632, the first argument for these lines is smaller than the slot, which was not true from
    // 5120 to 5631.
    cache[5664] = (String)decryptString (5363, -4762)
    ;
    cache[5665] = (String)decryptString (5362, -18514)
    ;
    cache[5666] = (String)decryptString (5361, -3910)
    ;
    cache[5667] = (String)decryptString (5360, 27936)
    ;
    cache[5668] = (String)decryptString (5367, 5884)
    ;
    cache[5669] = (String)decryptString (5366, -4865)
    ;
    cache[5670] = (String)decryptString (5365, 5372)
    ;
    cache[5671] = (String)decryptString (5364, -17057)
    ;
    cache[5672] = (String)decryptString (5371, -2583)
    ;
    cache[5673] = (String)decryptString (5370, -22930)
    ;
    cache[5674] = (String)decryptString (5369, -12816)
    ;
    cache[5675] = (String)decryptString (5368, -22960)
    ;
    cache[5676] = (String)decryptString (5375, -19177)
    ;
    cache[5677] = (String)decryptString (5374, -2179)
    ;
    cache[5678] = (String)decryptString (5373, -10448)
    ;
    cache[5679] = (String)decryptString (5372, -1049)
    ;
    cache[5680] = (String)decryptString (5347, 31849)
    ;
    cache[5681] = (String)decryptString (5346, 22153)
    ;
    cache[5682] = (String)decryptString (5345, -20509)
    ;
    cache[5683] = (String)decryptString (5344, 22509)
    ;
    cache[5684] = (String)decryptString (5351, -21945)
    ;
    cache[5685] = (String)decryptString (5350, -13254)
    ;
    cache[5686] = (String)decryptString (5349, -22089)
    ;
    cache[5687] = (String)decryptString (5348, -26142)
    ;
    cache[5688] = (String)decryptString (5355, 6377)
    ;
    cache[5689] = (String)decryptString (5354, -9531)
    ;
    cache[5690] = (String)decryptString (5353, 21451)
    ;
    cache[5691] = (String)decryptString (5352, 28178)
    ;
    cache[5692] = (String)decryptString (5359, 25963)
    ;
    cache[5693] = (String)decryptString (5358, -27035)
    ;
    cache[5694] = (String)decryptString (5357, 21513)
    ;
    cache[5695] = (String)decryptString (5356, 15673)
    ;
    // Low byte 0x40 becomes 0x93: 5696 XOR 723 = 5267. The band 5248 to 5311 is the second-highest
    // 64-block of 5120 to 5375.
    cache[5696] = (String)decryptString (5267, 31669)
    ;
    cache[5697] = (String)decryptString (5266, -27206)
    ;
    cache[5698] = (String)decryptString (5265, 15404)
    ;
    cache[5699] = (String)decryptString (5264, -27981)
    ;
    cache[5700] = (String)decryptString (5271, 13451)
    ;
    cache[5701] = (String)decryptString (5270, 11224)
    ;
    cache[5702] = (String)decryptString (5269, 5740)
    ;
    cache[5703] = (String)decryptString (5268, 13985)
    ;
    cache[5704] = (String)decryptString (5275, -9830)
    ;
    cache[5705] = (String)decryptString (5274, -25070)
    ;
    cache[5706] = (String)decryptString (5273, 3608)
    ;
    cache[5707] = (String)decryptString (5272, -16285)
    ;
    cache[5708] = (String)decryptString (5279, -32144)
    ;
    cache[5709] = (String)decryptString (5278, -16186)
    ;
    cache[5710] = (String)decryptString (5277, -28342)
    ;
    cache[5711] = (String)decryptString (5276, 24313)
    ;
    cache[5712] = (String)decryptString (5251, 1917)
    ;
    cache[5713] = (String)decryptString (5250, 17882)
    ;
    cache[5714] = (String)decryptString (5249, -5084)
    ;
    cache[5715] = (String)decryptString (5248, 31897)
    ;
    cache[5716] = (String)decryptString (5255, -1692)
    ;
    cache[5717] = (String)decryptString (5254, 32658)
    ;
    cache[5718] = (String)decryptString (5253, -21816)
    ;
    cache[5719] = (String)decryptString (5252, 20875)
    ;
    cache[5720] = (String)decryptString (5259, 5788)
    ;
    cache[5721] = (String)decryptString (5258, 20291)
    ;
    cache[5722] = (String)decryptString (5257, -28317)
    ;
    cache[5723] = (String)decryptString (5256, -21538)
    ;
    cache[5724] = (String)decryptString (5263, -441)
    ;
    cache[5725] = (String)decryptString (5262, 2092)
    ;
    cache[5726] = (String)decryptString (5261, 20668)
    ;
    cache[5727] = (String)decryptString (5260, 3522)
    ;
    // 5728 XOR 723 = 5299. Slots 5728 to 5759 map into 5280 to 5311, the upper 32 of that band, by
    // the same half swap seen before.
    cache[5728] = (String)decryptString (5299, -16170)
    ;
    cache[5729] = (String)decryptString (5298, 21309)
    ;
    cache[5730] = (String)decryptString (5297, 28210)
    ;
    cache[5731] = (String)decryptString (5296, 14066)
    ;
    cache[5732] = (String)decryptString (5303, -12241)
    ;
    cache[5733] = (String)decryptString (5302, 24769)
    ;
    cache[5734] = (String)decryptString (5301, 7640)
    ;
    cache[5735] = (String)decryptString (5300, -11301)
    ;
    cache[5736] = (String)decryptString (5307, -10074)
    ;
    cache[5737] = (String)decryptString (5306, 12204)
    ;
    cache[5738] = (String)decryptString (5305, 30206)
    ;
    cache[5739] = (String)decryptString (5304, -19569)
    ;
    cache[5740] = (String)decryptString (5311, -1809)
    ;
    cache[5741] = (String)decryptString (5310, 11065)
    ;
    cache[5742] = (String)decryptString (5309, -22520)
    ;
    cache[5743] = (String)decryptString (5308, -26217)
    ;
    cache[5744] = (String)decryptString (5283, 23415)
    ;
    cache[5745] = (String)decryptString (5282, -29400)
    ;
    cache[5746] = (String)decryptString (5281, -4119)
    ;
    cache[5747] = (String)decryptString (5280, 29681)
    ;
    cache[5748] = (String)decryptString (5287, -25659)
    ;
    cache[5749] = (String)decryptString (5286, 28394)
    ;
    cache[5750] = (String)decryptString (5285, 30670)
    ;
    cache[5751] = (String)decryptString (5284, 27868)
    ;
    cache[5752] = (String)decryptString (5291, 1469)
    ;
    cache[5753] = (String)decryptString (5290, -25017)
    ;
    cache[5754] = (String)decryptString (5289, -14806)
    ;
    cache[5755] = (String)decryptString (5288, -27045)
    ;
    cache[5756] = (String)decryptString (5295, 14767)
    ;
    cache[5757] = (String)decryptString (5294, -8955)
    ;
    cache[5758] = (String)decryptString (5293, 21650)
    ;
    cache[5759] = (String)decryptString (5292, 28315)
    ;
    // Low byte 0x80 becomes 0x53: 5760 XOR 723 = 5203. The block 5760 to 5823 uses the band 5184
    // to 5247.
    cache[5760] = (String)decryptString (5203, -23540)
    ;
    cache[5761] = (String)decryptString (5202, -3254)
    ;
    cache[5762] = (String)decryptString (5201, 14281)
    ;
    cache[5763] = (String)decryptString (5200, 18274)
    ;
    cache[5764] = (String)decryptString (5207, -28492)
    ;
    cache[5765] = (String)decryptString (5206, -9145)
    ;
    cache[5766] = (String)decryptString (5205, 24082)
    ;
    cache[5767] = (String)decryptString (5204, -4070)
    ;
    cache[5768] = (String)decryptString (5211, 23774)
    ;
    cache[5769] = (String)decryptString (5210, -10672)
    ;
    cache[5770] = (String)decryptString (5209, -234)
    ;
    cache[5771] = (String)decryptString (5208, -7602)
    ;
    cache[5772] = (String)decryptString (5215, -8649)
    ;
    cache[5773] = (String)decryptString (5214, 15449)
    ;
    cache[5774] = (String)decryptString (5213, -24347)
    ;
    cache[5775] = (String)decryptString (5212, -1356)
    ;
    cache[5776] = (String)decryptString (5187, -26412)
    ;
    cache[5777] = (String)decryptString (5186, -11818)
    ;
    cache[5778] = (String)decryptString (5185, 20196)
    ;
    cache[5779] = (String)decryptString (5184, -17873)
    ;
    cache[5780] = (String)decryptString (5191, 26623)
    ;
    cache[5781] = (String)decryptString (5190, 22490)
    ;
    cache[5782] = (String)decryptString (5189, 20778)
    ;
    cache[5783] = (String)decryptString (5188, -8935)
    ;
    cache[5784] = (String)decryptString (5195, -8922)
    ;
    cache[5785] = (String)decryptString (5194, 28490)
    ;
    cache[5786] = (String)decryptString (5193, -5827)
    ;
    cache[5787] = (String)decryptString (5192, -16620)
    ;
    cache[5788] = (String)decryptString (5199, 15522)
    ;
    cache[5789] = (String)decryptString (5198, 28527)
    ;
    cache[5790] = (String)decryptString (5197, 12760)
    ;
    cache[5791] = (String)decryptString (5196, 13914)
    ;
    // 5792 XOR 723 = 5235. By the end of this run of 32, slots up to 5823 have been filled and 46
    // lines remain.
    cache[5792] = (String)decryptString (5235, 4828)
    ;
    cache[5793] = (String)decryptString (5234, 21700)
    ;
    cache[5794] = (String)decryptString (5233, 18192)
    ;
    cache[5795] = (String)decryptString (5232, -8078)
    ;
    cache[5796] = (String)decryptString (5239, -9005)
    ;
    cache[5797] = (String)decryptString (5238, -23162)
    ;
    cache[5798] = (String)decryptString (5237, -26301)
    ;
    cache[5799] = (String)decryptString (5236, 17418)
    ;
    cache[5800] = (String)decryptString (5243, -14904)
    ;
    cache[5801] = (String)decryptString (5242, 6439)
    ;
    cache[5802] = (String)decryptString (5241, 25594)
    ;
    cache[5803] = (String)decryptString (5240, -16264)
    ;
    cache[5804] = (String)decryptString (5247, -3234)
    ;
    cache[5805] = (String)decryptString (5246, -1118)
    ;
    cache[5806] = (String)decryptString (5245, -24478)
    ;
    cache[5807] = (String)decryptString (5244, 1985)
    ;
    cache[5808] = (String)decryptString (5219, -1541)
    ;
    cache[5809] = (String)decryptString (5218, 19474)
    ;
    cache[5810] = (String)decryptString (5217, 10907)
    ;
    cache[5811] = (String)decryptString (5216, 27641)
    ;
    cache[5812] = (String)decryptString (5223, -19607)
    ;
    cache[5813] = (String)decryptString (5222, -22568)
    ;
    cache[5814] = (String)decryptString (5221, 9837)
    ;
    cache[5815] = (String)decryptString (5220, -2492)
    ;
    cache[5816] = (String)decryptString (5227, -16825)
    ;
    cache[5817] = (String)decryptString (5226, 11499)
    ;
    cache[5818] = (String)decryptString (5225, 14246)
    ;
    cache[5819] = (String)decryptString (5224, -26144)
    ;
    cache[5820] = (String)decryptString (5231, -25799)
    ;
    cache[5821] = (String)decryptString (5230, -21783)
    ;
    cache[5822] = (String)decryptString (5229, 10357)
    ;
    cache[5823] = (String)decryptString (5228, 4078)
    ;
    // Slot 5824 starts the last, partial 64-block; only 46 of its 64 slots, 5824 to 5869, are
    // written. Low byte 0xC0 becomes 0x13: 5824 XOR 723 = 5139.
    cache[5824] = (String)decryptString (5139, 12961)
    ;
    cache[5825] = (String)decryptString (5138, -30097)
    ;
    cache[5826] = (String)decryptString (5137, -28919)
    ;
    cache[5827] = (String)decryptString (5136, -22980)
    ;
    cache[5828] = (String)decryptString (5143, -18040)
    ;
    cache[5829] = (String)decryptString (5142, -22718)
    ;
    cache[5830] = (String)decryptString (5141, 19391)
    ;
    cache[5831] = (String)decryptString (5140, -8861)
    ;
    cache[5832] = (String)decryptString (5147, 12033)
    ;
    cache[5833] = (String)decryptString (5146, 31329)
    ;
    cache[5834] = (String)decryptString (5145, -12581)
    ;
    cache[5835] = (String)decryptString (5144, 5891)
    ;
    cache[5836] = (String)decryptString (5151, -20380)
    ;
    cache[5837] = (String)decryptString (5150, 24223)
    ;
    cache[5838] = (String)decryptString (5149, 16543)
    ;
    cache[5839] = (String)decryptString (5148, -18275)
    ;
    cache[5840] = (String)decryptString (5123, 8550)
    ;
    cache[5841] = (String)decryptString (5122, 23975)
    ;
    cache[5842] = (String)decryptString (5121, 3623)
    ;
    // Slot 5843 gets first argument 5120, the lowest value in the 5120 to 6143 range, for the same
    // reason as slots 4819 and 5331. It mirrors slot 5120, which got 5843.
    cache[5843] = (String)decryptString (5120, 17207)
    ;
    cache[5844] = (String)decryptString (5127, 29256)
    ;
    cache[5845] = (String)decryptString (5126, 5173)
    ;
    cache[5846] = (String)decryptString (5125, 15884)
    ;
    cache[5847] = (String)decryptString (5124, -26818)
    ;
    cache[5848] = (String)decryptString (5131, 32206)
    ;
    cache[5849] = (String)decryptString (5130, -2443)
    ;
    cache[5850] = (String)decryptString (5129, 14735)
    ;
    cache[5851] = (String)decryptString (5128, 18637)
    ;
    cache[5852] = (String)decryptString (5135, -21439)
    ;
    cache[5853] = (String)decryptString (5134, -17079)
    ;
    cache[5854] = (String)decryptString (5133, -26898)
    ;
    cache[5855] = (String)decryptString (5132, -5820)
    ;
    // 5856 XOR 723 = 5171. This run stops after 14 lines at 5869, so first arguments 5168 to 5181
    // are used here, while 5184 and above came from earlier slots.
    cache[5856] = (String)decryptString (5171, -6286)
    ;
    cache[5857] = (String)decryptString (5170, -5673)
    ;
    cache[5858] = (String)decryptString (5169, 10715)
    ;
    cache[5859] = (String)decryptString (5168, -17209)
    ;
    cache[5860] = (String)decryptString (5175, 16662)
    ;
    cache[5861] = (String)decryptString (5174, -3321)
    ;
    cache[5862] = (String)decryptString (5173, -18019)
    ;
    cache[5863] = (String)decryptString (5172, -24092)
    ;
    cache[5864] = (String)decryptString (5179, -6057)
    ;
    cache[5865] = (String)decryptString (5178, 28226)
    ;
    cache[5866] = (String)decryptString (5177, 26025)
    ;
    cache[5867] = (String)decryptString (5176, 9688)
    ;
    // 5868 XOR 723 = 5183. Here the last group of four is cut short: slots 5868 and 5869 would be
    // followed by 5870 and 5871, which this method does not write.
    cache[5868] = (String)decryptString (5183, -23469)
    ;
    // Last write of the method. 5869 XOR 723 = 5182. cache must have length 5870 or more, or this
    // line throws after its call, with slots 4518 to 5868 already stored. Slot 5870 and above are
    // left untouched.
    cache[5869] = (String)decryptString (5182, 23858)
    ;
  }
}
